/*
 * Carries a community id and a topic id with three flags: delete, top and good. The boolean
 * getters use the get prefix rather than is.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class CommunityTopicMenuBean {
    private String communityId;
    private String topicId;
    private boolean delete;
    private boolean top;
    private boolean good;

    /**
     * Leaves both ids null and all three flags false.
     */
    public CommunityTopicMenuBean(){

    }

    /**
     * Takes the fields in declaration order. Swapping two of the boolean arguments still compiles,
     * so keep the order delete, top, good.
     */
    public CommunityTopicMenuBean(String communityId, String topicId, boolean delete, boolean top, boolean good) {
        this.communityId = communityId;
        this.topicId = topicId;
        this.delete = delete;
        this.top = top;
        this.good = good;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean getGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    /**
     * Prints both ids and the three flags for logging.
     */
    @Override
    public String toString() {
        return "CommunityTopicMenuBean{" +
                "communityId='" + communityId + '\'' +
                ", topicId='" + topicId + '\'' +
                ", delete=" + delete +
                ", top=" + top +
                ", good=" + good +
                '}';
    }
}
