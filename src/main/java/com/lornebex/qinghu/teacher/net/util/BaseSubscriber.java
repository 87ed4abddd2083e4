package com.lornebex.qinghu.teacher.net.util;

import com.app.base.util.UICLog;
import com.app.base.widget.UICToast;

import rx.Subscriber;

/**
 * Subscriber for server calls. Subclasses override onNext; a failure is logged and shown as a
 * network error unless a subclass handles it otherwise.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        UICLog.e("BaseSubscriber", String.valueOf(e));
        UICToast.instance().showNormalToast("网络异常，请稍后重试");
    }

    @Override
    public void onNext(T t) {
    }
}
