package com.lornebex.qinghu.teacher.net.response;

import java.util.List;

/**
 * The most read books, offered on the search screen.
 */
public class HotBooksResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public List<HotBookBean> list;

        public static class HotBookBean {
            public String id;
            public String bookName;
            public String author;
            public String coverUrl;
        }
    }
}
