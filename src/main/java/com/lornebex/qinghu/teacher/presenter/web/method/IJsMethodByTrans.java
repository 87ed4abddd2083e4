/*
 * Implemented by JsMethodByTrans. JsMethod forwards each of these calls to it and makes them
 * reachable from JavaScript.
 */
package com.lornebex.qinghu.teacher.presenter.web.method;

/**
 * Page calls that open native screens.
 */
public interface IJsMethodByTrans {

    void search(int index, String path);

    void skip();

    void transToFeedBackActitity();

    void transToProfileActivity();

    /**
     * Two overloads share this name. The second one adds isTop.
     */
    void transToCommunityTopicActivity(String classOrSubjectId, boolean isClass);

    void transToCommunityTopicActivity(String classOrSubjectId, boolean isClass, int isTop);

    void transToTopicTalkActivity(String beCommentedId);

    /**
     * Overload of the single-argument form above, with an extra index.
     */
    void transToTopicTalkActivity(String beCommentedId, int index);

    void toBookDetialInfo(String bookInfoId);

    void toOrderListActivity();

    void loadInActivity(String path);

    void loadInActivityNew(String path);

    void finish();

    void back();

    void transToMessageCenterActivity();

    void transAnswerDetailActivity(String bookInfoId, String searType, String studentId);

    void toAudioBookInfo(String audioBookId);

    void transToTaskCommentActivity(String comment, String fraction, String homeworkId, boolean isEdit);
}
