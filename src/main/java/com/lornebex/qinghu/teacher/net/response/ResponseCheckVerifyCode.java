package com.lornebex.qinghu.teacher.net.response;

/**
 * Answer of the SMS code check: whether the phone already has an account, and that account's name.
 */
public class ResponseCheckVerifyCode extends BaseResponse {
    public Data data;

    public static class Data {
        public String phone;
        public boolean registered;
        public String userName;
    }
}
