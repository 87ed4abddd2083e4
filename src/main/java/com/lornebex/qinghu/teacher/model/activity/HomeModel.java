/*
 * Fetches the unread-message count for the home screen. The request runs on the IO scheduler and
 * delivers on the main thread. Every outcome goes through notifySuccess: a good response as the
 * MessageCountResponse, any failure as the string "Error_GetMessageNum". Listeners must therefore
 * check the type of what they receive.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home screen's unread-message count.
 */
public class HomeModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public HomeModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Notifies the MessageCountResponse, or "Error_GetMessageNum" when there is none.
     */
    public void updateMessageNum() {
        addSubscription(manager.getMessageNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MessageCountResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network errors also arrive as a success carrying the marker string, not
                        // through notifyError.
                        notifySuccess("Error_GetMessageNum");
                    }

                    @Override
                    public void onNext(MessageCountResponse response) {
                        // A null response, a non-200 code and missing data all give the same
                        // marker.
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifySuccess("Error_GetMessageNum");
                        }
                    }
                }));
    }
}
