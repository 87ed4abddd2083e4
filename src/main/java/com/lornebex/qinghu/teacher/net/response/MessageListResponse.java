package com.lornebex.qinghu.teacher.net.response;

import java.util.List;

/**
 * One page of the messages of one type. paging is null when the user has no such messages.
 */
public class MessageListResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public List<MessageItemBean> list;
        public Paging paging;

        /**
         * A message, also as a push carries it (JSON). targetAction names what it leads to,
         * targetId which item there; "System_Account" messages lead nowhere.
         */
        public static class MessageItemBean {
            public String id;
            public int messageType;
            public String title;
            public String content;
            public long createTime;
            public String targetAction;
            public String targetId;
            /**
             * 0 unread, 1 read.
             */
            public int messageStatus;
        }
    }
}
