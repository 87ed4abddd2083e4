package com.lornebex.qinghu.teacher.net.response;

/**
 * What the pay-result screen shows of an order; built on the device, so data is there from the
 * start.
 */
public class ResponseOrderInfo extends BaseResponse {
    public Data data = new Data();

    public static class Data {
        /**
         * 1 WeChat, 2 Alipay.
         */
        public int payType;
        public String bookName;
        public String email;
        public double price;
        public String createTime;
    }
}
