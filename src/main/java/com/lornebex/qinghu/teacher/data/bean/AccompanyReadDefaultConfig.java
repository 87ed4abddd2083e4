/*
 * Holds a book's default plan settings: push type and rate, answer window, push time and content
 * count.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class AccompanyReadDefaultConfig {
    public String id;
    public String bookId;

    public int pushType;
    public int pushRate;
    public long answerBeginTime;
    public long answerEndTime;
    public long pushTime;
    public int contentsNum;
}
