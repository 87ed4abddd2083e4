package com.lornebex.qinghu.teacher.net.response;

/**
 * The number of unread messages.
 */
public class MessageCountResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public int totalMsgNum;
    }
}
