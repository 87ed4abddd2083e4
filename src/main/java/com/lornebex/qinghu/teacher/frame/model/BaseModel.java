package com.lornebex.qinghu.teacher.frame.model;

import android.os.Handler;
import android.os.Looper;

import com.lornebex.qinghu.teacher.net.util.NetListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every model. Results go to the attached NetListener on the main thread; the presenter
 * attaches itself after creating the model and calls unSubscribe when it is destroyed.
 */
public class BaseModel {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private NetListener mNetListener;

    public void setNetListener(NetListener listener) {
        this.mNetListener = listener;
    }

    /**
     * Hands a result to the listener. Called off the main thread, the result is posted to it.
     */
    protected <T> void notifySuccess(T t) {
        runOnMain(() -> {
            if (mNetListener != null) {
                mNetListener.onSuccess(t);
            }
        });
    }

    protected void notifyError(Throwable e) {
        runOnMain(() -> {
            if (mNetListener != null) {
                mNetListener.onError(e);
            }
        });
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Cancels every request still running.
     */
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
