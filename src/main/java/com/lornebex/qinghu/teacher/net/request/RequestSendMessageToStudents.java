package com.lornebex.qinghu.teacher.net.request;

/**
 * A message pushed to every student of an accompany-read plan.
 */
public class RequestSendMessageToStudents {
    public String planId;
    public String content;
}
