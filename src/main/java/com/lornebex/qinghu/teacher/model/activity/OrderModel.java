/*
 * Reads the current user's saved delivery form for a book from the local LitePal database, and
 * fetches order details and the order list through the DataManager. The local lookup runs on the
 * calling thread and notifies at once. The network calls run on the IO scheduler and deliver on
 * the main thread. Each method reports failure differently: a marker string, toasts only, or
 * notifyError.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.db.DBOrderInput;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderInfoByTradeNo;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderList;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import org.litepal.LitePal;

import java.net.SocketTimeoutException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Paper-book orders: the delivery form saved for a book, and a paid order's details.
 */
public class OrderModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public OrderModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Notifies the form the current user last typed for this book, or "OrderInputEntityEmpty".
     */
    public void getSavedOrderInput(String bookId) {
        // Matches on both userId and bookId, so each user keeps a separate form per book, and
        // findFirst gives the first match or null. It reads the current user's userId, so a
        // signed-in user is needed.
        DBOrderInput input = LitePal.where("userId = ? and bookId = ?", UserConfig.getCurrentUser().userId, bookId)
                .findFirst(DBOrderInput.class);
        if (input == null) {
            // A missing form is a success carrying the marker string, not an error.
            notifySuccess("OrderInputEntityEmpty");
        } else {
            notifySuccess(input);
        }
    }

    public void getOrderInfo(String orderId) {
        // Without network this returns silently, unlike getOrderList, which reports an error.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.getOrderInfo(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseOrderInfoByTradeNo>() {
                    // Only onNext is overridden, so a failed call notifies no listener; a rejected
                    // response shows a toast only.
                    @Override
                    public void onNext(ResponseOrderInfoByTradeNo response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else if (response != null && !TextUtils.isEmpty(response.message)) {
                            UICToast.instance().showNormalToast(response.message);
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                }));
    }

    /**
     * Notifies the current user's orders (ResponseOrderList); failures, and no network, go to
     * onError.
     */
    public void getOrderList() {
        if (FilterManger.instance().filter(new NetFilter())) {
            // Missing network is reported as a SocketTimeoutException, so listeners handle it like
            // a timed-out request.
            notifyError(new SocketTimeoutException());
            return;
        }
        addSubscription(manager.getOrderList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseOrderList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseOrderList response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else {
                            // The Throwable carries the server's message, or null when no response
                            // came.
                            notifyError(new Throwable(response == null ? null : response.message));
                        }
                    }
                }));
    }
}
