package com.lornebex.qinghu.teacher.net.request;

/**
 * A new topic in a community.
 */
public class RequestCommunityTopicTalk {
    public String communityId;
    public String content;
}
