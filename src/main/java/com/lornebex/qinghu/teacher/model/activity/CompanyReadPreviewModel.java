/*
 * Loads a reading plan's checkpoint list and one checkpoint's details, reporting each outcome to
 * the model's listeners. Both methods take the same path: a network check first, then the
 * DataManager call on the IO scheduler, with results on the main thread and the subscription
 * handed to addSubscription. Transport failures are turned into a Throwable with the message
 * "net_error". Server refusals show a toast and notify a Throwable with no message, so listeners
 * can tell the two apart by the message.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPoints;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The checkpoints of a saved plan, or of a plan still being written, with their push times, and
 * the content of one checkpoint.
 */
public class CompanyReadPreviewModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public CompanyReadPreviewModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * No network, or a failed call, reports an error with the message "net_error". An answer
     * without checkpoints shows its message and reports an error without one.
     */
    public void getComPreviewCheckPoints(RequestPreviewCheckPoints request) {
        // A true result from the NetFilter check reports "net_error" at once and skips the
        // request, the same outcome a failed call gives.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        addSubscription(manager.getComPreviewCheckPoints(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponsePreviewCheckPoints>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The original exception is dropped here; listeners only see the fixed
                        // "net_error" message.
                        notifyError(new Throwable("net_error"));
                    }

                    @Override
                    public void onNext(ResponsePreviewCheckPoints response) {
                        // A code-200 response without data counts as a failure here, unlike
                        // getComPreviewCheckPointInfo, which checks only the code.
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.message)) {
                                UICToast.instance().showNormalToast(response.message);
                            } else {
                                UICToast.instance().showNormalToast("数据错误");
                            }
                            // A Throwable without a message marks a server-side refusal, as
                            // distinct from "net_error".
                            notifyError(new Throwable());
                        }
                    }
                }));
    }

    /**
     * One checkpoint's guide, video, linked chapter and questions (the preview page). Failures
     * report "net_error" like getComPreviewCheckPoints.
     */
    public void getComPreviewCheckPointInfo(String checkpointsId, String planId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        addSubscription(manager.getComPreviewCheckPointInfo(checkpointsId, planId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponsePreviewCheckPointInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(new Throwable("net_error"));
                    }

                    @Override
                    public void onNext(ResponsePreviewCheckPointInfo response) {
                        // Only the code is checked, so a 200 response is passed on even when its
                        // data is null.
                        if (response != null && response.code == 200) {
                            notifySuccess(response);
                        } else {
                            // A null response or an empty message falls back to the fixed text.
                            UICToast.instance().showNormalToast(response != null && !TextUtils.isEmpty(response.message)
                                    ? response.message : "数据错误");
                            notifyError(new Throwable());
                        }
                    }
                }));
    }
}
