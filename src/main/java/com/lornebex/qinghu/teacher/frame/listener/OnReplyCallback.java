package com.lornebex.qinghu.teacher.frame.listener;

/**
 * Receives the text typed into a reply dialog.
 */
public interface OnReplyCallback {

    void replyContent(String content);
}
