/*
 * Loads the teacher's profile and uploads a new avatar, reporting to the model's listeners. Both
 * calls return silently when the NetFilter check returns true. Otherwise they run on the IO
 * scheduler and deliver on the main thread, with the subscription handed to addSubscription. The
 * profile path reports failures with notifyError, while the upload path reports them only as
 * toasts, so a listener waiting on an upload hears only of success.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.ResponseUploadAvatar;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import java.io.File;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The profile screen: the teacher's profile and the avatar upload.
 */
public class PersonInfoModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public PersonInfoModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Notifies the profile itself (ResponseUserProfile.Data); failures go to onError.
     */
    public void getUserProfile() {
        if (FilterManger.instance().filter(new NetFilter())) {
            // Without network no error is notified, unlike a failed call, which reaches
            // notifyError.
            return;
        }
        addSubscription(manager.getUserProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseUserProfile>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseUserProfile response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            // Listeners get the inner data object, not the whole response.
                            notifySuccess(response.data);
                        } else {
                            // The Throwable holds the server's message, or null if no response
                            // came.
                            notifyError(new Throwable(response == null ? null : response.message));
                        }
                    }
                }));
    }

    /**
     * Notifies the address of the new avatar as a String.
     */
    public void uploadAvatar(File file) {
        // Returns silently without network; the file is not read.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.uploadAvatar(file).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseUploadAvatar>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed upload shows a toast with a fixed text only; no listener is
                        // notified.
                        UICToast.instance().showNormalToast("头像上传失败");
                    }

                    @Override
                    public void onNext(ResponseUploadAvatar response) {
                        // Success needs code 200 and a non-empty data string; e.g. code 200 with
                        // empty data falls through to the message toast or the fixed-text toast.
                        if (response != null && response.code == 200 && !TextUtils.isEmpty(response.data)) {
                            notifySuccess(response.data);
                        } else if (response != null && !TextUtils.isEmpty(response.message)) {
                            UICToast.instance().showNormalToast(response.message);
                        } else {
                            UICToast.instance().showNormalToast("头像上传失败");
                        }
                    }
                }));
    }
}
