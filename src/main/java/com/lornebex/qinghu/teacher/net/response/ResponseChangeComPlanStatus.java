package com.lornebex.qinghu.teacher.net.response;

/**
 * Answer of a pause or resume: the plan's new end time and remaining days. position is not sent
 * by the server: the caller writes the list row into it.
 */
public class ResponseChangeComPlanStatus extends BaseResponse {
    public int position;
    public Data data;

    public static class Data {
        public long endTime;
        public int remainDays;
    }
}
