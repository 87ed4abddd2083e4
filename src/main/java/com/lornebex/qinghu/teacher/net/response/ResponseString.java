package com.lornebex.qinghu.teacher.net.response;

/**
 * A done answer handed on with a flag telling which call it was ("DELETE_SUCCESS",
 * "EDIT_SUCCESS", "SEND_MESSAGE_SUCCESS") and, where one goes with it, a value t.
 */
public class ResponseString extends BaseResponse {
    public String flag;
    public Object t;
}
