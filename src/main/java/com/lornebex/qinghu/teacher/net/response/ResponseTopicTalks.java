package com.lornebex.qinghu.teacher.net.response;

import java.util.List;

/**
 * A community topic (or comment) and the talk under it, oldest first.
 */
public class ResponseTopicTalks extends BaseResponse {
    public Data data;

    public static class Data {
        public String userName;
        public String title;
        public List<TalkBean> list;
    }

    /**
     * One entry of the talk; dialogUserName is whom it answers (empty: the topic itself).
     */
    public static class TalkBean {
        public String id;
        public String userId;
        public String userName;
        public String content;
        public String dialogUserName;
    }
}
