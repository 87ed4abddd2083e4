package com.lornebex.qinghu.teacher.net.response;

import java.util.List;

/**
 * The signed-in user's orders, newest first.
 */
public class ResponseOrderList extends BaseResponse {
    public List<OrderBean> data;

    public static class OrderBean {
        public String orderId;
        public String bookName;
        public double totalSalePrice;
        /**
         * 1 WeChat, 2 Alipay.
         */
        public int payType;
        /**
         * In seconds.
         */
        public long createTime;
    }
}
