package com.lornebex.qinghu.teacher.net.request;

/**
 * A word in the talk under a topic or comment (beCommentedId); dialogId and dialogUserId name
 * the entry and user it answers, or are empty when it answers the topic itself.
 */
public class RequestCommunityTopicTalk {
    public String beCommentedId;
    public String content;
    public String dialogId;
    public String dialogUserId;
}
