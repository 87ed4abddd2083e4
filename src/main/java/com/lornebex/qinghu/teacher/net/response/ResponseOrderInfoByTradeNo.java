package com.lornebex.qinghu.teacher.net.response;

/**
 * An order as the server has it. createTime is in seconds.
 */
public class ResponseOrderInfoByTradeNo extends BaseResponse {
    public Data data;

    public static class Data {
        public double totalSalePrice;
        public long createTime;
    }
}
