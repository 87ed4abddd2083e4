package com.lornebex.qinghu.teacher.net.response;

public class ResponseTaskInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public String taskConstraints;
    }
}
