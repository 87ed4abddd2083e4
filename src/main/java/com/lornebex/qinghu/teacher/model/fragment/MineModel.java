/*
 * Fetches two things for the mine tab through the BaseModel notify methods: the message count as
 * the whole MessageCountResponse and the profile as its data object. getMessageNum notifies only a
 * 200 answer with data and is otherwise silent. getUserProfile checks the network first; each of
 * its failure paths notifies a Throwable, with net_error for no network and transport errors, and
 * no message for a bad server answer.
 */
package com.lornebex.qinghu.teacher.model.fragment;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The mine tab: the unread-message count and the teacher's profile. No network, or a failed
 * profile call, reports an error with the message "net_error".
 */
public class MineModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public MineModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getMessageNum() {
        // No network filter here: offline, the request still starts and any error stays in
        // BaseSubscriber.
        addSubscription(manager.getMessageNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        }
                    }
                }));
    }

    /**
     * Notifies the profile itself (ResponseUserProfile.Data).
     */
    public void getUserProfile() {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Throwable("net_error"));
            return;
        }
        addSubscription(manager.getUserProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseUserProfile>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The original error is replaced by net_error, so the listener sees the
                        // same message for any transport failure.
                        notifyError(new Throwable("net_error"));
                    }

                    @Override
                    public void onNext(ResponseUserProfile response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response.data);
                        } else {
                            // A non-200 code or missing data gives a Throwable whose message is
                            // null, not net_error.
                            notifyError(new Throwable());
                        }
                    }
                }));
    }
}
