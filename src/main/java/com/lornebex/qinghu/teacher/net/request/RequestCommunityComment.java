package com.lornebex.qinghu.teacher.net.request;

/**
 * A new topic in a community (top 1: pinned).
 */
public class RequestCommunityComment {
    public String communityId;
    public String content;
    public int top;
}
