/*
 * Wraps one ApiService so that models and helpers reach each server endpoint through a single
 * method each. Most methods hand their arguments straight to the ApiService method of the same
 * name and return its Observable unchanged, adding no scheduler, retry or error mapping. The few
 * that do work of their own build request data first: the two uploads wrap a File or a byte array
 * in an OkHttp multipart part, publishCommunityTopic and sendTopicTalk unpack a bean into separate
 * fields, and the unpaged getAccompanyUserReadDetails overload fills the paging slots with null.
 * Any work done before the Observable is returned, such as building a multipart body or reading
 * bean fields, runs at call time, so bad input there throws in the caller instead of reaching the
 * subscriber.
 */
package com.lornebex.qinghu.teacher.net;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.qinghu.teacher.data.bean.CommunityTopicBean;
import com.lornebex.qinghu.teacher.data.bean.UploadImgSBean;
import com.lornebex.qinghu.teacher.net.request.RequestCommunityComment;
import com.lornebex.qinghu.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.qinghu.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.qinghu.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.qinghu.teacher.net.request.RequestSendMessageToStudents;
import com.lornebex.qinghu.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.BrilliantBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HomePageAudioBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HomePageBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HomePageHotBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HotBooksResponse;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.net.response.MessageListResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadAccuracyList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadCheckpointList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadConfig;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.qinghu.teacher.net.response.ResponseAudioInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseBookInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseBookShelfList;
import com.lornebex.qinghu.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.qinghu.teacher.net.response.ResponseCheckVerifyCode;
import com.lornebex.qinghu.teacher.net.response.ResponseGetAnswerDetails;
import com.lornebex.qinghu.teacher.net.response.ResponseGetAreas;
import com.lornebex.qinghu.teacher.net.response.ResponseGetSchools;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePage;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.qinghu.teacher.net.response.ResponseLogin;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderInfoByTradeNo;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderList;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPoints;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.qinghu.teacher.net.response.ResponseTaskInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseTeachClass;
import com.lornebex.qinghu.teacher.net.response.ResponseTopicTalks;
import com.lornebex.qinghu.teacher.net.response.ResponseUploadAvatar;
import com.lornebex.qinghu.teacher.net.response.ResponseUploadImg;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * The one door to the app server: one method per server call, each an Observable that runs the
 * call when subscribed. NetModule provides it to the models.
 */
public class DataManager {

    /**
     * Sole state, set once by the constructor and never replaced; no method keeps results or
     * caches anything, so the same call made twice goes to ApiService twice.
     */
    private final ApiService apiService;

    /**
     * No null check: a null ApiService is accepted here and only fails with a NullPointerException
     * at the first method call.
     */
    public DataManager(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * The password goes on exactly as given, with no trimming or hashing in this class.
     */
    public Observable<ResponseLogin> login(String userName, String password) {
        return apiService.login(userName, password);
    }

    public Observable<ResponseLogin> verifyCodeLogin(String phone, String code) {
        return apiService.verifyCodeLogin(phone, code);
    }

    public Observable<BaseResponse> getVerifyCode(String phone, String purpose) {
        return apiService.getVerifyCode(phone, purpose);
    }

    public Observable<ResponseCheckVerifyCode> checkVerifyCode(String phone, String code, String purpose) {
        return apiService.checkVerifyCode(phone, code, purpose);
    }

    public Observable<ResponseLogin> register(String role, String phone, String password, String code) {
        return apiService.register(role, phone, password, code);
    }

    public Observable<BaseResponse> updateUserPassword(String phone, String password, String code) {
        return apiService.updateUserPassword(phone, password, code);
    }

    /**
     * Unlike updateUserPassword, this call answers with a ResponseLogin, the same type that login,
     * verifyCodeLogin and register return.
     */
    public Observable<ResponseLogin> updateUserRegisterOrgInfo(RequestUpdateUserRegisterOrgInfo request) {
        return apiService.updateUserRegisterOrgInfo(request);
    }

    /**
     * Paging values are not checked here; a page or pageSize of zero or below reaches ApiService
     * unchanged.
     */
    public Observable<ResponseGetSchools> getSchools(String provinceId, String cityId, String townId, String name, int page, int pageSize) {
        return apiService.getSchools(provinceId, cityId, townId, name, page, pageSize);
    }

    public Observable<ResponseGetAreas> getAreas(String parentId) {
        return apiService.getAreas(parentId);
    }

    public Observable<ResponseUserProfile> getUserProfile() {
        return apiService.getUserProfile();
    }

    /**
     * The file goes up as the multipart part "file".
     */
    public Observable<ResponseUploadAvatar> uploadAvatar(File file) {
        // The content type is fixed to image/jpeg whatever the file really holds. A null file
        // fails inside this method, not on subscription.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The part's file name is the local file's last path segment, for example a file at
        // cache/avatar_1.jpg is sent with the name avatar_1.jpg.
        return apiService.uploadAvatar(MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    public Observable<MessageCountResponse> getMessageNum() {
        return apiService.getMessageNum();
    }

    public Observable<MessageListResponse> getMsgList(String userId, int messageType, int page, int limit) {
        return apiService.getMsgList(userId, messageType, page, limit);
    }

    /**
     * Sends whatever list it is given, including an empty one; MessageRouter filters out messages
     * that are already read and skips the call when none are left.
     */
    public Observable<BaseResponse> updateMessageStatus(List<String> ids) {
        return apiService.updateMessageStatus(ids);
    }

    public Observable<ResponseHomePage> getHomePage() {
        return apiService.getHomePage();
    }

    public Observable<HomePageHotBookListResponse> getHomePageHotBooks() {
        return apiService.getHomePageHotBooks();
    }

    public Observable<HomePageBookListResponse> getHomePageBooks() {
        return apiService.getHomePageBooks();
    }

    public Observable<HomePageAudioBookListResponse> getHomePageAudioBooks() {
        return apiService.getHomePageAudioBooks();
    }

    public Observable<BrilliantBookListResponse> getBrilliantBooks() {
        return apiService.getBrilliantBooks();
    }

    public Observable<ResponseHomePageVideos> getHomePageVideos() {
        return apiService.getHomePageVideos();
    }

    public Observable<ResponseSearchBookStore> getSearchResult(String keyword, int page, int pageSize) {
        return apiService.getSearchResult(keyword, page, pageSize);
    }

    public Observable<HotBooksResponse> getHotBooks(int page, int pageSize) {
        return apiService.getHotBooks(page, pageSize);
    }

    public Observable<ResponseOrderInfoByTradeNo> getOrderInfo(String orderId) {
        return apiService.getOrderInfo(orderId);
    }

    public Observable<ResponseOrderList> getOrderList() {
        return apiService.getOrderList();
    }

    public Observable<BaseResponse> submitFeedBack(String content, String contact) {
        return apiService.submitFeedBack(content, contact);
    }

    public Observable<BaseResponse> deletePublishTask(String taskId) {
        return apiService.deletePublishTask(taskId);
    }

    public Observable<BaseResponse> delCommunityTopic(String topicId) {
        return apiService.delCommunityTopic(topicId);
    }

    public Observable<BaseResponse> updateCommunityTopic(String topicId, String op) {
        return apiService.updateCommunityTopic(topicId, op);
    }

    /**
     * releaseTask creates a task and takes the ifReaction flag; editTask below names an existing
     * task by taskId and has no such flag.
     */
    public Observable<BaseResponse> releaseTask(int ifReaction, String name, String bookInfoId, String taskConstraints) {
        return apiService.releaseTask(ifReaction, name, bookInfoId, taskConstraints);
    }

    public Observable<BaseResponse> editTask(String taskId, String name, String bookInfoId, String taskConstraints) {
        return apiService.editTask(taskId, name, bookInfoId, taskConstraints);
    }

    public Observable<ResponseTaskInfo> getTaskInfo(String taskId) {
        return apiService.getTaskInfo(taskId);
    }

    public Observable<ResponseTaskInfo> getStudentTaskInfo(String bookInfoId, String searchType, String studentId) {
        return apiService.getStudentTaskInfo(bookInfoId, searchType, studentId);
    }

    public Observable<BaseResponse> reviewHomework(String id, String comment, String grade) {
        return apiService.reviewHomework(id, comment, grade);
    }

    /**
     * The picture goes up as the multipart part "file".
     */
    public Observable<ResponseUploadImg> uploadImage(byte[] image, String fileName) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), image);
        return apiService.uploadImage(MultipartBody.Part.createFormData("file", fileName, body));
    }

    /**
     * The topic with the addresses of its uploaded pictures.
     */
    public Observable<BaseResponse> publishCommunityTopic(CommunityTopicBean topic) {
        // Image addresses are gathered in the same order as the topic's image list, for example
        // two uploaded pictures with addresses u1 and u2 give [u1, u2]. An empty list sends an
        // empty list, and a null image list throws a NullPointerException here, before any request
        // exists.
        List<String> imgUrls = new ArrayList<>();
        for (UploadImgSBean img : topic.getImgList()) {
            imgUrls.add(img.getImgUrl());
        }
        // The comment's communityId, content and top fields are read now, when the method is
        // called; a null comment throws here rather than in the subscriber.
        RequestCommunityComment comment = topic.getCommunityComment();
        return apiService.publishCommunityTopic(comment.communityId, comment.content, comment.top, imgUrls);
    }

    public Observable<ResponseTopicTalks> getTopicTalks(String beCommentedId) {
        return apiService.getTopicTalks(beCommentedId);
    }

    public Observable<BaseResponse> sendTopicTalk(RequestCommunityTopicTalk talk) {
        // The talk object is not sent itself; only its four fields are, in this order, so a field
        // added to RequestCommunityTopicTalk reaches the server only if this line and ApiService
        // change too.
        return apiService.sendTopicTalk(talk.beCommentedId, talk.content, talk.dialogId, talk.dialogUserId);
    }

    public Observable<ResponseBookInfo> getBookInfo(String bookId) {
        return apiService.getBookInfo(bookId);
    }

    /**
     * Adding a book answers with ResponseBookInfo, the same type as getBookInfo, not a plain
     * BaseResponse.
     */
    public Observable<ResponseBookInfo> addBookToShelf(String bookId) {
        return apiService.addBookToShelf(bookId);
    }

    public Observable<ResponseBookShelfList> getBookShelfList() {
        return apiService.getBookShelfList();
    }

    public Observable<BaseResponse> deleteBooksFromShelf(List<String> bookIds) {
        return apiService.deleteBooksFromShelf(bookIds);
    }

    public Observable<ResponseAudioInfo> getAudioInfo(String bookId) {
        return apiService.getAudioInfo(bookId);
    }

    public Observable<BaseResponse> updateAudioProgress(String bookId, String contentId, long time) {
        return apiService.updateAudioProgress(bookId, contentId, time);
    }

    public Observable<ResponseTeachClass> getTeachClass() {
        return apiService.getTeachClass();
    }

    public Observable<ResponseAccompanyBookList> getAccompanyBookList(int page, int pageSize) {
        return apiService.getAccompanyBookList(page, pageSize);
    }

    /**
     * Submit and edit take the same bean type; only the ApiService method chosen differs.
     */
    public Observable<BaseResponse> submitAccompanyReadPlan(AccompanyReadContentBean contentBean) {
        return apiService.submitAccompanyReadPlan(contentBean);
    }

    public Observable<BaseResponse> editAccompanyReadPlan(AccompanyReadContentBean contentBean) {
        return apiService.editAccompanyReadPlan(contentBean);
    }

    public Observable<ResponseAccompanyReadConfig> getAccompanyReadDefaultConfig(String bookId) {
        return apiService.getAccompanyReadDefaultConfig(bookId);
    }

    public Observable<ResponseAccompanyReadCheckpointList> getAccompanyReadCheckpointList(String courseId, String comProId, int page, int pageSize) {
        return apiService.getAccompanyReadCheckpointList(courseId, comProId, page, pageSize);
    }

    public Observable<ResponseAccompanyReadAccuracyList> getAccompanyReadAccuracyList(String courseId, String comProId, int page, int pageSize) {
        return apiService.getAccompanyReadAccuracyList(courseId, comProId, page, pageSize);
    }

    public Observable<ResponseAccompanyReadList> getAccompanyReadList(int page, int pageSize) {
        return apiService.getAccompanyReadList(page, pageSize);
    }

    public Observable<ResponseAccompanyReadInfo> getAccompanyReadInfo(String courseProjectId) {
        return apiService.getAccompanyReadInfo(courseProjectId);
    }

    public Observable<BaseResponse> deleteAccompanyRead(String courseProjectId) {
        return apiService.deleteAccompanyRead(courseProjectId);
    }

    public Observable<ResponseChangeComPlanStatus> putAccompanyReadStatus(RequestControlAccompanyRead request) {
        return apiService.putAccompanyReadStatus(request);
    }

    /**
     * Takes no arguments, unlike getAccompanyReadList just above, which is paged.
     */
    public Observable<ResponseAccompanyReadPlanTop> getCompanyReadPlanContent() {
        return apiService.getCompanyReadPlanContent();
    }

    public Observable<ResponseGetAnswerDetails> getAnswerDetails(String keyId, String terminalUserId, String questionId) {
        return apiService.getAnswerDetails(keyId, terminalUserId, questionId);
    }

    public Observable<ResponseAccompanyUserAnswerInfo> getUserAnswerInfo(String keyId, String terminalUserId, String questionId) {
        return apiService.getUserAnswerInfo(keyId, terminalUserId, questionId);
    }

    public Observable<BaseResponse> sendMessageToStudents(RequestSendMessageToStudents request) {
        return apiService.sendMessageToStudents(request);
    }

    /**
     * Paged form: the int page and pageSize are autoboxed into the same ApiService call that the
     * overload below uses.
     */
    public Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(String planDetailId, String terminalUserId,
                                                                                    String keyword, String studyStatus,
                                                                                    int page, int pageSize) {
        return apiService.getAccompanyUserReadDetails(planDetailId, terminalUserId, keyword, studyStatus, page, pageSize);
    }

    /**
     * Without paging: the whole list.
     */
    public Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(String planDetailId, String terminalUserId,
                                                                                    String keyword, String studyStatus) {
        // Passing null for page and pageSize compiles only because the ApiService method takes
        // boxed paging parameters; changing them to int there would break this overload.
        return apiService.getAccompanyUserReadDetails(planDetailId, terminalUserId, keyword, studyStatus, null, null);
    }

    public Observable<ResponsePreviewCheckPoints> getComPreviewCheckPoints(RequestPreviewCheckPoints request) {
        return apiService.getComPreviewCheckPoints(request);
    }

    /**
     * Both ids go through unchanged; the request form getComPreviewCheckPoints above takes a whole
     * request object instead.
     */
    public Observable<ResponsePreviewCheckPointInfo> getComPreviewCheckPointInfo(String checkpointsId, String planId) {
        return apiService.getComPreviewCheckPointInfo(checkpointsId, planId);
    }
}
