/*
 * Builds the full address each web page is opened with, by appending a query string to a WebUrl
 * constant. Every builder reads UserConfig.getCurrentUser() at call time and adds its token as the
 * Authorization parameter, so a URL reflects whoever is signed in when it is built and must be
 * rebuilt after the user changes. Many builders also add the current userId and identity=tea.
 * Arguments are concatenated as given with no encoding, so a null argument appears as the text
 * "null".
 */
package com.lornebex.qinghu.teacher.presenter.web;

import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.net.response.ResponseTaskInfo;

/**
 * web页面
 */
public class WebUrlManager {

    /**
     * 教师个人中心
     */
    public static String getPersonalIndex() {
        // Only the token is sent here; a token abc gives
        // ...personal/tea_index.html?Authorization=abc.
        return WebUrl.Personal_Index + "Authorization=" + UserConfig.getCurrentUser().token;
    }

    /**
     * 修改昵称
     */
    public static String getPersonalName() {
        // The userId sent is the current user's, as in the school, gender and reading-preference
        // builders.
        return WebUrl.Personal_Name + "Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 选择学校
     */
    public static String getPersonalSchool() {
        return WebUrl.Personal_School + "Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 选择性别
     */
    public static String getPersonalGender() {
        return WebUrl.Personal_Gender + "Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 手机号码变更
     */
    public static String getPersonalPhoneUpdate(String opt) {
        // opt is passed through unchanged and identity=tea is always appended after it.
        return WebUrl.Personal_Phone_Update + "Authorization=" + UserConfig.getCurrentUser().token + "&opt=" + opt + "&identity=tea";
    }

    /**
     * 绑定手机号码
     */
    public static String getPersonalPhoneBind() {
        // The constant ends in "?", so pre=personal comes first and Authorization follows with a
        // leading "&".
        return WebUrl.Personal_Phone_Bind + "pre=personal" + "&Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    /**
     * 阅读偏好
     */
    public static String getPersonalReadPrefer() {
        return WebUrl.Personal_ReadPrefer + "Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    public static String getPersonalCollect() {
        return WebUrl.Personal_Collect + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    public static String getPersonalSetting() {
        return WebUrl.Personal_Setting + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    // 阅读分析
    public static String getReadAnalysis() {
        // tea_page=myPage is a fixed parameter placed between the token and identity.
        return WebUrl.ReadAnalysis_Info + "Authorization=" + UserConfig.getCurrentUser().token+"&tea_page=myPage" + "&identity=tea";
    }

    public static String getTaskIndex() {
        return WebUrl.Task_Index + "Authorization=" + UserConfig.getCurrentUser().token;
    }

    /**
     * Same page as getTaskIndex, with status appended to pick the tab; a null status gives
     * status=null.
     */
    public static String getTaskIndexByTab(String status) {
        return WebUrl.Task_Index + "Authorization=" + UserConfig.getCurrentUser().token + "&status=" + status;
    }

    public static String getFirstLoginIndex() {
        return WebUrl.FirstLogin_Index + "Authorization=" + UserConfig.getCurrentUser().token;
    }

    public static String getFirstLoginIndexC() {
        return WebUrl.FirstLogin_IndexC + "Authorization=" + UserConfig.getCurrentUser().token;
    }

    /**
     * 详情
     */
    public static String getBookDetailUrl(String bookId) {
        // The constant has no "?", so the query starts here; getBookDetailUrl("42") gives
        // ...bookDetail.html?bookId=42&Authorization=<token>&userId=<id>&fromPage=1&identity=tea.
        return WebUrl.BOOKSTORE_BOOK_DETAIL_URL + "?bookId=" + bookId + "&Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId +
                "&fromPage=1&identity=tea";
    }

    /**
     * 阅读挑战
     */
    public static String getBookChallengeUrl(String bookId) {
        // Here Authorization comes first, right after the "?" this builder supplies itself.
        return WebUrl.BOOKSTORE_BOOK_CHALLENGE_URL + "?Authorization=" + UserConfig.getCurrentUser().token + "&bookId=" + bookId + "&userId=" + UserConfig.getCurrentUser().userId +
                "&identity=tea";
    }

    /**
     * 阅读社区
     */
    public static String getCommunityIndexUrl() {
        return WebUrl.Community_Index + "Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId + "&identity=tea";
    }

    /**
     * 阅读社区
     */
    public static String getCommunityIndexByTab(String status) {
        // Same parameters as getCommunityIndexUrl plus status, inserted before identity.
        return WebUrl.Community_Index + "Authorization=" + UserConfig.getCurrentUser().token + "&userId=" + UserConfig.getCurrentUser().userId + "&status=" + status + "&identity=tea";
    }

    /**
     * 所有图书
     */
    public static String getHomepageAllBooks() {

        return WebUrl.Homepage_All_Books + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    /**
     * 有声书
     */
    public static String getHomepageAudioBooks() {
        return WebUrl.Homepage_Audio_Books + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    /**
     * 书单列表
     */
    public static String getHomepageBookLists() {
        return WebUrl.Homepage_Book_Lists + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    /**
     * 书单详情
     */
    public static String getHomepageBookListInfo(String bookListId) {
        // bookListId goes between the token and identity=tea.
        return WebUrl.Homepage_Book_Info + "Authorization=" + UserConfig.getCurrentUser().token + "&bookListId=" + bookListId + "&identity=tea";
    }

    /**
     * 优质作品列表
     */
    public static String getHomepageGoodWorks() {
        return WebUrl.Homepage_Good_Works + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    /**
     * 作品详情
     */
    public static String getHomepageGoodWorkInfo(String dynamicId) {
        return WebUrl.Homepage_Good_Work_Info + "Authorization=" + UserConfig.getCurrentUser().token + "&dynamicId=" + dynamicId + "&identity=tea";
    }

    /**
     * 班级管理
     */
    public static String getHomepageClassManagement() {
        return WebUrl.Homepage_Class_Management + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea";
    }

    /**
     * 资讯详情
     */
    public static String getInformationDetailUrl(String msgId) {
        // msgId is appended last, after identity=tea.
        return WebUrl.InformationDetail + "Authorization=" + UserConfig.getCurrentUser().token + "&identity=tea" + "&msgId=" + msgId;
    }

    /**
     * 获取任务详情
     */
    public static String getTaskDetailUrl(String taskId, String bookInfoId) {
        // userId here is the signed-in teacher's, unlike the two student detail builders below.
        return WebUrl.tea_taskDetail + "Authorization=" + UserConfig.getCurrentUser().token
                + "&taskId=" + taskId + "&bookInfoId=" + bookInfoId + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * userId is the student passed in, not the current user; taskConstraints is read from
     * info.data, so info and info.data must be non-null or a NullPointerException is thrown.
     */
    public static String getStuHomeworkDetail(String taskId, String bookInfoId, String dynamicId, String userId, ResponseTaskInfo info) {
        return WebUrl.stu_homeworkDetail + "Authorization=" + UserConfig.getCurrentUser().token
                + "&taskId=" + taskId + "&bookInfoId=" + bookInfoId + "&userId=" + userId + "&dynamicId=" + dynamicId
                + "&taskConstraints=" + info.data.taskConstraints;
    }

    /**
     * Same parameters and null requirements as getStuHomeworkDetail, but for the student reading
     * page.
     */
    public static String getStuReaderDetail(String taskId, String bookInfoId, String dynamicId, String userId, ResponseTaskInfo info) {
        return WebUrl.stu_readerDetail + "Authorization=" + UserConfig.getCurrentUser().token
                + "&taskId=" + taskId + "&bookInfoId=" + bookInfoId + "&userId=" + userId + "&dynamicId=" + dynamicId
                + "&taskConstraints=" + info.data.taskConstraints;
    }

    /**
     * 书评列表
     */
    public static String getBookComment(String bookId, String commentId) {
        // commentId is placed before bookId; both come straight from the caller.
        return WebUrl.BookComment + "Authorization=" + UserConfig.getCurrentUser().token + "&commentId=" + commentId + "&bookId=" + bookId + "&userId=" + UserConfig.getCurrentUser().userId +
                "&identity=tea";
    }
}
