package com.lornebex.qinghu.teacher.net.request;

/**
 * Pauses (stopStatus 0) or resumes (stopStatus 1) the accompany-read plan with this id.
 */
public class RequestControlAccompanyRead {
    public String id;
    public int stopStatus;
}
