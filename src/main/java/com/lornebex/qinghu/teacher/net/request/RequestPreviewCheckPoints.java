package com.lornebex.qinghu.teacher.net.request;

/**
 * Asks for the checkpoint schedule of a plan: an existing plan by book and plan id, or an unsaved
 * one from its schedule (begin time, push rate, push time).
 */
public class RequestPreviewCheckPoints {
    public String bookId;
    public String planId;
    public long beginTime;
    public int pushRate;
    public long pushTime;

    public RequestPreviewCheckPoints(String bookId, String planId) {
        this.bookId = bookId;
        this.planId = planId;
    }

    public RequestPreviewCheckPoints(long beginTime, String bookId, int pushRate, long pushTime) {
        this.beginTime = beginTime;
        this.bookId = bookId;
        this.pushRate = pushRate;
        this.pushTime = pushTime;
    }
}
