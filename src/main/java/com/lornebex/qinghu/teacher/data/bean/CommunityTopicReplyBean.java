/*
 * Holds the target of a reply in a community topic: a comment id, a dialog id, the dialog user's
 * id and name, and an int type.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class CommunityTopicReplyBean {
    private String commentId;
    private String dialogId;
    private String dialogUserId;
    private String dialogUserName;
    private int type;

    /**
     * Leaves every string null and type at 0.
     */
    public CommunityTopicReplyBean(){

    }

    /**
     * The four string arguments come in declaration order: commentId, dialogId, dialogUserId,
     * dialogUserName. The compiler cannot catch a swap between them, so keep that order.
     */
    public CommunityTopicReplyBean(String commentId, String dialogId, String dialogUserId, String dialogUserName, int type) {
        this.commentId = commentId;
        this.dialogId = dialogId;
        this.dialogUserId = dialogUserId;
        this.dialogUserName = dialogUserName;
        this.type = type;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogUserId() {
        return dialogUserId;
    }

    public void setDialogUserId(String dialogUserId) {
        this.dialogUserId = dialogUserId;
    }

    public String getDialogUserName() {
        return dialogUserName;
    }

    public void setDialogUserName(String dialogUserName) {
        this.dialogUserName = dialogUserName;
    }

    /**
     * type is a plain int, and no constants for it are defined here.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints all five fields, with the strings quoted, for logging.
     */
    @Override
    public String toString() {
        return "CommunityTopicReplyBean{" +
                "commentId='" + commentId + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", dialogUserId='" + dialogUserId + '\'' +
                ", dialogUserName='" + dialogUserName + '\'' +
                ", type=" + type +
                '}';
    }
}
