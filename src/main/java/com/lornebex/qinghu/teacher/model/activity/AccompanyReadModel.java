/*
 * Wraps each DataManager request for accompany-read plans in one sequence: a filter check that can
 * stop the call, an RxJava request run on the IO scheduler and observed on the Android main
 * thread, then a response check before notifySuccess hands the result to the listener. The
 * injected manager is the only shared state; the constructor fills it, so a new model is ready to
 * call. The teach-class, book, config, list and info calls need non-null data; every other call
 * needs code 200. Edit, delete and send repack success as a flagged ResponseString, and delete and
 * status echo back the caller's row position.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.qinghu.teacher.net.request.RequestSendMessageToStudents;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadAccuracyList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadCheckpointList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadConfig;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.qinghu.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.qinghu.teacher.net.response.ResponseGetAnswerDetails;
import com.lornebex.qinghu.teacher.net.response.ResponseString;
import com.lornebex.qinghu.teacher.net.response.ResponseTeachClass;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Teacher-side network calls for accompany-read plans. Every public method returns nothing:
 * results reach the listener through notifySuccess, on the main thread, and failures show up as
 * toasts; the book, plan, checkpoint and accuracy lists, delete and pause also report theirs
 * through notifyError. Several methods notify with the same response type, so listeners must tell
 * results apart by type and, where one is set, by the flag of a ResponseString.
 */
public class AccompanyReadModel extends BaseModel {

    /**
     * Filled by AccompanyReadModel_MembersInjector during the constructor's inject call; it is
     * protected so that injector, in the same package, can assign it directly. Every public method
     * dereferences it, so it must be set before any request is made.
     */
    @Inject
    protected DataManager manager;

    public AccompanyReadModel() {
        // Injection happens here rather than in the caller, so any model made with new has manager
        // set before its first request.
        DaggerModelComponent.create().inject(this);
    }

    public void getTeachClass() {
        // When the filter check returns true no request is made and the listener gets neither
        // success nor error; only the book, checkpoint, accuracy and plan lists, delete and status
        // report that case through notifyError.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // subscribeOn puts the request on the IO scheduler and observeOn moves the callbacks to
        // the main thread, so notifySuccess and the toasts below run on the UI thread. The
        // returned Subscription is not kept, so nothing in this class can cancel a request once it
        // starts.
        manager.getTeachClass().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTeachClass>() {
                    @Override
                    public void onNext(ResponseTeachClass responseBaseListBean) {
                        // This subscriber overrides only onNext, so a failed request goes to
                        // BaseSubscriber alone, and a response with null data is dropped with no
                        // toast and no notification.
                        if (responseBaseListBean != null && responseBaseListBean.data != null) {
                            notifySuccess(responseBaseListBean);
                        }
                    }
                });
    }

    public void getAccompanyBookList(int page, int pageSize) {
        // a failure ends the caller's loading, refresh or load-more
        if (FilterManger.instance().filter(new NetFilter())) {
            // The fixed message "net_error" lets the listener tell a stop by the filter from a
            // failed request, whose Throwable comes from the request itself.
            notifyError(new Throwable("net_error"));
            return;
        }
        // page and pageSize reach manager unchanged; this method keeps no page counter, so the
        // caller tracks which page to ask for next.
        manager.getAccompanyBookList(page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyBookList>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps BaseSubscriber's own handling; notifyError then
                        // forwards the same Throwable, so the listener sees the failure after that
                        // handling.
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyBookList responseAccompanyBookList) {
                        // Null data is dropped silently here, without the toast the checkpoint,
                        // accuracy and plan lists show; the code field is not checked, so any
                        // response carrying data counts as success.
                        if (responseAccompanyBookList != null && responseAccompanyBookList.data != null) {
                            notifySuccess(responseAccompanyBookList);
                        }
                    }
                });
    }

    public void submitAccompanyReadPlan(AccompanyReadContentBean contentBean) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Success reaches the listener as the raw BaseResponse, unlike edit, which repacks it as a
        // flagged ResponseString; a listener that handles both must tell them apart by type.
        manager.submitAccompanyReadPlan(contentBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request toasts the fixed publish-failure text but does not
                        // notify the listener, so nothing reaches it on this path.
                        UICToast.instance().showNormalToast("发布失败");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            // Only code 200 passes; any other code toasts the server message, or
                            // the fixed text when that message is null or empty, since
                            // TextUtils.isEmpty is true for both. For example code 500 with an
                            // empty message shows the fixed text.
                            if (response.code == 200) {
                                notifySuccess(response);
                            } else {
                                String message = "发布失败";
                                if (!TextUtils.isEmpty(response.message)) {
                                    message = response.message;
                                }
                                UICToast.instance().showNormalToast(message);
                            }
                        } else {
                            // A null response gets the same fixed text and likewise never reaches
                            // the listener.
                            UICToast.instance().showNormalToast("发布失败");
                        }
                    }
                });
    }

    /**
     * 获取 默认的配置项
     * */
    public void getAccompanyReadDefaultConfig(String courseId) {
        // courseId is passed through unchecked; a null or empty id still reaches manager.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        manager.getAccompanyReadDefaultConfig(courseId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadConfig>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only the base handling runs on failure; the listener is not told of it.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadConfig responseAccompanyReadConfig) {
                        // Success depends on data alone: code is not checked, so a response with a
                        // non-200 code but non-null data still reaches notifySuccess.
                        if (responseAccompanyReadConfig != null && responseAccompanyReadConfig.data != null) {
                            notifySuccess(responseAccompanyReadConfig);
                        } else {
                            // Both a null response and null data show the fixed data-error text
                            // without notifying the listener.
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 单个闯关学习列表
     * */
    public void getAccompanyReadCheckpointList(String courseId, String comProId, int page, int pageSize) {
        // a failure ends the caller's loading, refresh or load-more
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        // page and pageSize go to manager unchanged with no range check, so zero or negative
        // values reach the request as given.
        manager.getAccompanyReadCheckpointList(courseId, comProId, page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadCheckpointList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Request failures reach the listener through this call, unlike the config
                        // and info calls, whose onError stops at the base handling.
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadCheckpointList responseList) {
                        if (responseList!= null && responseList.data != null) {
                            notifySuccess(responseList);
                        } else {
                            // A null body or null data only toasts: notifyError is not called, so
                            // the listener hears of failed requests and filter stops but not of
                            // missing data.
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }


    /**
     * 单个通关学习
     * */
    public void getAccompanyReadAccuracyList(String courseId, String comProId, int page, int pageSize) {
        // a failure ends the caller's loading, refresh or load-more
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        // Takes the same courseId, comProId and paging arguments as the checkpoint list and
        // applies the same checks; only the endpoint and the response type differ, which is how a
        // listener tells the two results apart.
        manager.getAccompanyReadAccuracyList(courseId, comProId, page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadAccuracyList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadAccuracyList responseList) {
                        // Same data-only success rule as the checkpoint list: code is not checked.
                        if (responseList!= null && responseList.data != null) {
                            notifySuccess(responseList);
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 共读计划列表
     */
    public void getAccompanyReadList(int page, int pageSize) {
        // a failure ends the caller's load-more
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        // Takes no course ids; page and pageSize pass through unchecked.
        manager.getAccompanyReadList(page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadList responseAccompanyReadList) {
                        // As with the other lists, a missing data field toasts without
                        // notifyError, so missing data is not reported to the listener.
                        if (responseAccompanyReadList!= null && responseAccompanyReadList.data != null) {
                            notifySuccess(responseAccompanyReadList);
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 共读计划详情
     */
    public void getAccompanyReadInfo(String courseProjectId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Failures and missing data are not forwarded: the listener receives only a successful
        // ResponseAccompanyReadInfo.
        manager.getAccompanyReadInfo(courseProjectId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadInfo responseAccompanyReadInfo) {
                        // Success needs only non-null data; code is not checked, as in the other
                        // data-checked calls.
                        if (responseAccompanyReadInfo!= null && responseAccompanyReadInfo.data != null) {
                            notifySuccess(responseAccompanyReadInfo);
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }


    /**
     * 删除
     */
    public void deleteAccompanyRead(String courseProjectId, final int position) {
        // a failure ends the loading layout the caller showed
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        // position is declared final because the anonymous subscriber captures it; it is echoed
        // back unchanged and never checked against any list here.
        manager.deleteAccompanyRead(courseProjectId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // Only code 200 counts; the success becomes a ResponseString
                                // flagged "DELETE_SUCCESS" with t set to the caller's position, so
                                // the listener can remove that row. Deleting the item at position
                                // 3 arrives as flag DELETE_SUCCESS, t 3, with the server's code
                                // 200 and message copied over.
                                ResponseString responseString = new ResponseString();
                                responseString.code = response.code;
                                responseString.message = response.message;
                                responseString.flag = "DELETE_SUCCESS";
                                responseString.t = position;
                                notifySuccess(responseString);
                            } else {
                                // A refusal toasts the server message, or the fixed text when it
                                // is empty, and the Throwable then passed to notifyError carries
                                // that same message, which may be null.
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                                // a refusal ends the loading layout the caller showed
                                notifyError(new Throwable(response.message));
                            }
                        } else {
                            // A null response only toasts; it reaches neither notifySuccess nor
                            // notifyError.
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 配置 停用 和 启用
     */
    public void putAccompanyReadStatus(RequestControlAccompanyRead request, final int position) {
        // a failure ends the loading layout the caller showed
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        manager.putAccompanyReadStatus(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseChangeComPlanStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseChangeComPlanStatus response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // Instead of a ResponseString, the position is written onto the
                                // response itself, so the listener gets
                                // ResponseChangeComPlanStatus with position set; toggling row 0
                                // arrives with position 0 and its other fields as the server sent
                                // them.
                                response.position = position;
                                notifySuccess(response);
                            } else {
                                // Refusals follow the same toast-then-notifyError path as delete,
                                // so every failure except a null response reaches the listener.
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                                // a refusal ends the loading layout the caller showed
                                notifyError(new Throwable(response.message));
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 配置 详情
     */
    public void getCompanyReadPlanContent() {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Takes no arguments; the filter stop and request failures are silent to the listener.
        manager.getCompanyReadPlanContent().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadPlanTop>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadPlanTop response) {
                        if (response != null) {
                            // Unlike the config call, success here is decided by code 200 alone,
                            // so a 200 response with null data still reaches notifySuccess.
                            if (response.code == 200) {
                                notifySuccess(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 编辑共读计划
     */
    public void editAccompanyReadPlan(AccompanyReadContentBean mAccompanyReadBean) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // mAccompanyReadBean goes to manager as given; nothing here checks it.
        manager.editAccompanyReadPlan(mAccompanyReadBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // Repacks success as a ResponseString flagged "EDIT_SUCCESS",
                                // copying code and message; t is not set here.
                                ResponseString responseString = new ResponseString();
                                responseString.code = response.code;
                                responseString.message = response.message;
                                responseString.flag = "EDIT_SUCCESS";
                                notifySuccess(responseString);
                            } else {
                                // A refusal only toasts; unlike delete and status, edit never
                                // calls notifyError.
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 小组答疑解惑详情
     * */
    public void getAnswerDetails(String keyId, String terminalUserId, String questionId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // The three ids go to manager unchanged; getUserAnswerInfo takes the same three but calls
        // a different endpoint and notifies a different response type.
        manager.getAnswerDetails(keyId, terminalUserId, questionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetAnswerDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseGetAnswerDetails response) {
                        if (response != null) {
                            // Code 200 alone decides success, so a 200 with null data is still
                            // delivered and the listener must handle it.
                            if (response.code == 200) {
                                notifySuccess(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 向所有学生推送消息
     */
    public void sendMessageToStudents(RequestSendMessageToStudents request) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // request is sent as the caller built it; success returns no server data to the listener
        // beyond code, message and flag.
        manager.sendMessageToStudents(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // Repacks success as a ResponseString flagged
                                // "SEND_MESSAGE_SUCCESS"; with EDIT_SUCCESS and DELETE_SUCCESS it
                                // is one of the three flags set in this class that a listener
                                // compares to tell ResponseString results apart.
                                ResponseString responseString = new ResponseString();
                                responseString.code = response.code;
                                responseString.message = response.message;
                                responseString.flag = "SEND_MESSAGE_SUCCESS";
                                notifySuccess(responseString);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 单个学生答疑解惑详情
     * */
    public void getUserAnswerInfo(String keyId, String terminalUserId, String questionId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Checks mirror getAnswerDetails: code 200 decides success, and failures and refusals stay
        // out of the listener.
        manager.getUserAnswerInfo(keyId, terminalUserId, questionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyUserAnswerInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyUserAnswerInfo response) {
                        if (response != null) {
                            if (response.code == 200) {
                                notifySuccess(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 单个用户 共读详情
     * */
    public void getAccompanyUserReadDetails(String planDetailId, String terminalUserId, String keyword, String studyStatus, int page, int pageSize) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // All six arguments go to manager unchanged; keyword and studyStatus are not checked here,
        // so null or empty values reach the request as given.
        manager.getAccompanyUserReadDetails(planDetailId, terminalUserId, keyword, studyStatus, page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyUserReadDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyUserReadDetails response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // Both overloads notify the same ResponseAccompanyUserReadDetails
                                // after the same checks, so a listener cannot tell from the result
                                // which one ran and must track that itself.
                                notifySuccess(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }

    /**
     * 单个用户 共读详情
     * */
    public void getAccompanyUserReadDetails(String planDetailId, String terminalUserId, String keyword, String studyStatus) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Same as the overload above without page and pageSize; which page or size the request
        // uses is left to manager.
        manager.getAccompanyUserReadDetails(planDetailId, terminalUserId, keyword, studyStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyUserReadDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyUserReadDetails response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // A refusal or null response only toasts; the listener is not told
                                // on any failure path of this overload.
                                notifySuccess(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    UICToast.instance().showNormalToast("数据错误");
                                } else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }
}
