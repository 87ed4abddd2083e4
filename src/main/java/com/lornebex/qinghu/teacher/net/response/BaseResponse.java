package com.lornebex.qinghu.teacher.net.response;

/**
 * Every server answer: code 200 means done; otherwise message says why not.
 */
public class BaseResponse {
    public int code;
    public String message;
}
