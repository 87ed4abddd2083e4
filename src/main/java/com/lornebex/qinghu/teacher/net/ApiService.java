package com.lornebex.qinghu.teacher.net;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadContentBean;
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

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app server's calls. Paths are relative to APIConfig.SERVER_APP_ADDRESS; the session is the
 * cookie that the login calls set. Every answer is JSON with code (200 = done) and message.
 */
public interface ApiService {

    /* ---------- account ---------- */

    // POST app/login  form: userName, password  -> data: the user (DBUser); no schoolId = profile not completed
    @FormUrlEncoded
    @POST("app/login")
    Observable<ResponseLogin> login(@Field("userName") String userName, @Field("password") String password);

    // POST app/login/code  form: phone, code  -> data: the user (DBUser), as app/login
    @FormUrlEncoded
    @POST("app/login/code")
    Observable<ResponseLogin> verifyCodeLogin(@Field("phone") String phone, @Field("code") String code);

    // POST app/verifyCode/send  form: phone, purpose ("login", "userRegister", "updatePassword")
    @FormUrlEncoded
    @POST("app/verifyCode/send")
    Observable<BaseResponse> getVerifyCode(@Field("phone") String phone, @Field("purpose") String purpose);

    // POST app/verifyCode/check  form: phone, code, purpose  -> data: phone, registered, userName
    @FormUrlEncoded
    @POST("app/verifyCode/check")
    Observable<ResponseCheckVerifyCode> checkVerifyCode(@Field("phone") String phone, @Field("code") String code,
                                                        @Field("purpose") String purpose);

    // POST app/register  form: role, phone, password, code  -> data: the new, signed-in user (DBUser)
    @FormUrlEncoded
    @POST("app/register")
    Observable<ResponseLogin> register(@Field("role") String role, @Field("phone") String phone,
                                       @Field("password") String password, @Field("code") String code);

    // POST app/password/update  form: phone, password, code
    @FormUrlEncoded
    @POST("app/password/update")
    Observable<BaseResponse> updateUserPassword(@Field("phone") String phone, @Field("password") String password,
                                                @Field("code") String code);

    // POST app/user/orgInfo  JSON body: RequestUpdateUserRegisterOrgInfo  -> data: the updated user (DBUser)
    @POST("app/user/orgInfo")
    Observable<ResponseLogin> updateUserRegisterOrgInfo(@Body RequestUpdateUserRegisterOrgInfo request);

    // GET app/schools  query: provinceId, cityId, townId, name, page, pageSize
    @GET("app/schools")
    Observable<ResponseGetSchools> getSchools(@Query("provinceId") String provinceId, @Query("cityId") String cityId,
                                              @Query("townId") String townId, @Query("name") String name,
                                              @Query("page") int page, @Query("pageSize") int pageSize);

    // GET app/areas  query: parentId ("" for the provinces)  -> data: the areas under it
    @GET("app/areas")
    Observable<ResponseGetAreas> getAreas(@Query("parentId") String parentId);

    // GET app/user/profile
    @GET("app/user/profile")
    Observable<ResponseUserProfile> getUserProfile();

    // POST app/user/avatar  multipart: file  -> data: the new avatar's address
    @Multipart
    @POST("app/user/avatar")
    Observable<ResponseUploadAvatar> uploadAvatar(@Part MultipartBody.Part file);

    /* ---------- messages ---------- */

    // GET app/message/count
    @GET("app/message/count")
    Observable<MessageCountResponse> getMessageNum();

    // GET app/messages  query: userId, messageType, page, limit
    @GET("app/messages")
    Observable<MessageListResponse> getMsgList(@Query("userId") String userId, @Query("messageType") int messageType,
                                               @Query("page") int page, @Query("limit") int limit);

    // POST app/messages/read  form: id (repeated, one per message)
    @FormUrlEncoded
    @POST("app/messages/read")
    Observable<BaseResponse> updateMessageStatus(@Field("id") List<String> ids);

    /* ---------- home page ---------- */

    // GET app/homepage
    @GET("app/homepage")
    Observable<ResponseHomePage> getHomePage();

    // GET app/homepage/hotBooks
    @GET("app/homepage/hotBooks")
    Observable<HomePageHotBookListResponse> getHomePageHotBooks();

    // GET app/homepage/books
    @GET("app/homepage/books")
    Observable<HomePageBookListResponse> getHomePageBooks();

    // GET app/homepage/audioBooks
    @GET("app/homepage/audioBooks")
    Observable<HomePageAudioBookListResponse> getHomePageAudioBooks();

    // GET app/homepage/brilliantBooks
    @GET("app/homepage/brilliantBooks")
    Observable<BrilliantBookListResponse> getBrilliantBooks();

    // GET app/homepage/videos
    @GET("app/homepage/videos")
    Observable<ResponseHomePageVideos> getHomePageVideos();

    /* ---------- books, search, orders ---------- */

    // GET app/search/books  query: keyword, page, pageSize
    @GET("app/search/books")
    Observable<ResponseSearchBookStore> getSearchResult(@Query("keyword") String keyword, @Query("page") int page,
                                                        @Query("pageSize") int pageSize);

    // GET app/books/hot  query: page, pageSize
    @GET("app/books/hot")
    Observable<HotBooksResponse> getHotBooks(@Query("page") int page, @Query("pageSize") int pageSize);

    // GET app/order/info  query: orderId
    @GET("app/order/info")
    Observable<ResponseOrderInfoByTradeNo> getOrderInfo(@Query("orderId") String orderId);

    // GET app/orders (the signed-in user's, newest first)
    @GET("app/orders")
    Observable<ResponseOrderList> getOrderList();

    // POST app/feedback  form: content, contact
    @FormUrlEncoded
    @POST("app/feedback")
    Observable<BaseResponse> submitFeedBack(@Field("content") String content, @Field("contact") String contact);

    /* ---------- tasks and community (web screens) ---------- */

    // POST app/task/delete  form: taskId
    @FormUrlEncoded
    @POST("app/task/delete")
    Observable<BaseResponse> deletePublishTask(@Field("taskId") String taskId);

    // POST app/community/topic/delete  form: topicId
    @FormUrlEncoded
    @POST("app/community/topic/delete")
    Observable<BaseResponse> delCommunityTopic(@Field("topicId") String topicId);

    // POST app/community/topic/update  form: topicId, op ("fine" or "top")
    @FormUrlEncoded
    @POST("app/community/topic/update")
    Observable<BaseResponse> updateCommunityTopic(@Field("topicId") String topicId, @Field("op") String op);

    // POST app/task  form: ifReaction (0 reading, 1 reading and writing, 2 challenge), name, bookInfoId, taskConstraints
    @FormUrlEncoded
    @POST("app/task")
    Observable<BaseResponse> releaseTask(@Field("ifReaction") int ifReaction, @Field("name") String name,
                                         @Field("bookInfoId") String bookInfoId,
                                         @Field("taskConstraints") String taskConstraints);

    // POST app/task/edit  form: taskId, name, bookInfoId, taskConstraints
    @FormUrlEncoded
    @POST("app/task/edit")
    Observable<BaseResponse> editTask(@Field("taskId") String taskId, @Field("name") String name,
                                      @Field("bookInfoId") String bookInfoId,
                                      @Field("taskConstraints") String taskConstraints);

    // GET app/task/info  query: taskId
    @GET("app/task/info")
    Observable<ResponseTaskInfo> getTaskInfo(@Query("taskId") String taskId);

    // GET app/task/answer  query: bookInfoId, searchType, studentId  -> the student's work on the task of that book
    @GET("app/task/answer")
    Observable<ResponseTaskInfo> getStudentTaskInfo(@Query("bookInfoId") String bookInfoId,
                                                    @Query("searchType") String searchType,
                                                    @Query("studentId") String studentId);

    // POST app/task/review  form: id (the homework), comment, grade
    @FormUrlEncoded
    @POST("app/task/review")
    Observable<BaseResponse> reviewHomework(@Field("id") String id, @Field("comment") String comment,
                                            @Field("grade") String grade);

    // POST app/upload/image  multipart: file  -> data: the picture's address
    @Multipart
    @POST("app/upload/image")
    Observable<ResponseUploadImg> uploadImage(@Part MultipartBody.Part file);

    // POST app/community/topic  form: communityId, content, top, imgUrls (repeated)
    @FormUrlEncoded
    @POST("app/community/topic")
    Observable<BaseResponse> publishCommunityTopic(@Field("communityId") String communityId,
                                                   @Field("content") String content, @Field("top") int top,
                                                   @Field("imgUrls") List<String> imgUrls);

    // GET app/community/talks  query: beCommentedId
    @GET("app/community/talks")
    Observable<ResponseTopicTalks> getTopicTalks(@Query("beCommentedId") String beCommentedId);

    // POST app/community/talk  form: beCommentedId, content, dialogId, dialogUserId
    @FormUrlEncoded
    @POST("app/community/talk")
    Observable<BaseResponse> sendTopicTalk(@Field("beCommentedId") String beCommentedId,
                                           @Field("content") String content, @Field("dialogId") String dialogId,
                                           @Field("dialogUserId") String dialogUserId);

    /* ---------- books and audio books ---------- */

    // GET app/book/info  query: bookId
    @GET("app/book/info")
    Observable<ResponseBookInfo> getBookInfo(@Query("bookId") String bookId);

    // POST app/bookshelf/add  form: bookId  -> data: the book, as app/book/info
    @FormUrlEncoded
    @POST("app/bookshelf/add")
    Observable<ResponseBookInfo> addBookToShelf(@Field("bookId") String bookId);

    // GET app/bookshelf  -> data.list: the user's shelf (BookShelfBean), oldest first
    @GET("app/bookshelf")
    Observable<ResponseBookShelfList> getBookShelfList();

    // POST app/bookshelf/delete  form: bookId (repeated)
    @FormUrlEncoded
    @POST("app/bookshelf/delete")
    Observable<BaseResponse> deleteBooksFromShelf(@Field("bookId") List<String> bookIds);

    // GET app/audio/info  query: bookId  -> the chapters and where the user stopped
    @GET("app/audio/info")
    Observable<ResponseAudioInfo> getAudioInfo(@Query("bookId") String bookId);

    // POST app/audio/progress  form: bookId, contentId, time (ms into the chapter)
    @FormUrlEncoded
    @POST("app/audio/progress")
    Observable<BaseResponse> updateAudioProgress(@Field("bookId") String bookId, @Field("contentId") String contentId,
                                                 @Field("time") long time);

    /* ---------- accompany-read plans ---------- */

    // GET app/accompany/classes
    @GET("app/accompany/classes")
    Observable<ResponseTeachClass> getTeachClass();

    // GET app/accompany/books  query: page, pageSize
    @GET("app/accompany/books")
    Observable<ResponseAccompanyBookList> getAccompanyBookList(@Query("page") int page, @Query("pageSize") int pageSize);

    // POST app/accompany/plan  JSON body: AccompanyReadContentBean
    @POST("app/accompany/plan")
    Observable<BaseResponse> submitAccompanyReadPlan(@Body AccompanyReadContentBean contentBean);

    // POST app/accompany/plan/edit  JSON body: AccompanyReadContentBean
    @POST("app/accompany/plan/edit")
    Observable<BaseResponse> editAccompanyReadPlan(@Body AccompanyReadContentBean contentBean);

    // GET app/accompany/config  query: bookId
    @GET("app/accompany/config")
    Observable<ResponseAccompanyReadConfig> getAccompanyReadDefaultConfig(@Query("bookId") String bookId);

    // GET app/accompany/checkpoints  query: courseId, comProId, page, pageSize
    @GET("app/accompany/checkpoints")
    Observable<ResponseAccompanyReadCheckpointList> getAccompanyReadCheckpointList(@Query("courseId") String courseId,
                                                                                   @Query("comProId") String comProId,
                                                                                   @Query("page") int page,
                                                                                   @Query("pageSize") int pageSize);

    // GET app/accompany/accuracy  query: courseId, comProId, page, pageSize
    @GET("app/accompany/accuracy")
    Observable<ResponseAccompanyReadAccuracyList> getAccompanyReadAccuracyList(@Query("courseId") String courseId,
                                                                               @Query("comProId") String comProId,
                                                                               @Query("page") int page,
                                                                               @Query("pageSize") int pageSize);

    // GET app/accompany/plans  query: page, pageSize
    @GET("app/accompany/plans")
    Observable<ResponseAccompanyReadList> getAccompanyReadList(@Query("page") int page, @Query("pageSize") int pageSize);

    // GET app/accompany/plan/info  query: id
    @GET("app/accompany/plan/info")
    Observable<ResponseAccompanyReadInfo> getAccompanyReadInfo(@Query("id") String courseProjectId);

    // POST app/accompany/plan/delete  form: id
    @FormUrlEncoded
    @POST("app/accompany/plan/delete")
    Observable<BaseResponse> deleteAccompanyRead(@Field("id") String courseProjectId);

    // POST app/accompany/plan/status  JSON body: RequestControlAccompanyRead
    @POST("app/accompany/plan/status")
    Observable<ResponseChangeComPlanStatus> putAccompanyReadStatus(@Body RequestControlAccompanyRead request);

    // GET app/accompany/plan/top
    @GET("app/accompany/plan/top")
    Observable<ResponseAccompanyReadPlanTop> getCompanyReadPlanContent();

    // GET app/accompany/answer/details  query: keyId, terminalUserId, questionId
    @GET("app/accompany/answer/details")
    Observable<ResponseGetAnswerDetails> getAnswerDetails(@Query("keyId") String keyId,
                                                          @Query("terminalUserId") String terminalUserId,
                                                          @Query("questionId") String questionId);

    // GET app/accompany/answer/user  query: keyId, terminalUserId, questionId
    @GET("app/accompany/answer/user")
    Observable<ResponseAccompanyUserAnswerInfo> getUserAnswerInfo(@Query("keyId") String keyId,
                                                                  @Query("terminalUserId") String terminalUserId,
                                                                  @Query("questionId") String questionId);

    // POST app/accompany/message  JSON body: RequestSendMessageToStudents
    @POST("app/accompany/message")
    Observable<BaseResponse> sendMessageToStudents(@Body RequestSendMessageToStudents request);

    // GET app/accompany/read/details  query: planDetailId, terminalUserId, keyword, studyStatus, page, pageSize
    // (page and pageSize are left out when null: then the whole list comes back)
    @GET("app/accompany/read/details")
    Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(@Query("planDetailId") String planDetailId,
                                                                             @Query("terminalUserId") String terminalUserId,
                                                                             @Query("keyword") String keyword,
                                                                             @Query("studyStatus") String studyStatus,
                                                                             @Query("page") Integer page,
                                                                             @Query("pageSize") Integer pageSize);

    // POST app/accompany/preview/checkpoints  JSON body: RequestPreviewCheckPoints
    @POST("app/accompany/preview/checkpoints")
    Observable<ResponsePreviewCheckPoints> getComPreviewCheckPoints(@Body RequestPreviewCheckPoints request);

    // GET app/accompany/preview/checkpoint/info  query: checkpointsId, planId ("" for a plan not saved yet)
    @GET("app/accompany/preview/checkpoint/info")
    Observable<ResponsePreviewCheckPointInfo> getComPreviewCheckPointInfo(@Query("checkpointsId") String checkpointsId,
                                                                         @Query("planId") String planId);
}
