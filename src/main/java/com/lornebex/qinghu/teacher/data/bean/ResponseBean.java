package com.lornebex.qinghu.teacher.data.bean;

/**
 * Result of a login-flow step. code 0: code sent, or password updated; 1: code checked (s = phone,
 * obj1 = user name); 2: the phone already has an account (s = phone).
 */
public class ResponseBean {
    public int code;
    public String s;
    public Object obj1;
}
