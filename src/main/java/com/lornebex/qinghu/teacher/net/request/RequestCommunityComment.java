package com.lornebex.qinghu.teacher.net.request;

/**
 * A comment on a community topic.
 */
public class RequestCommunityComment {
    public String topicId;
    public String content;
}
