package com.lornebex.qinghu.teacher.util.openbook;

import android.text.TextUtils;

import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.ResponseBookInfo;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches a book of the store by id and hands it on as a shelf entry of the current user.
 */
public class OpenNetBookTask {

    public interface OpenBookCallback {
        /**
         * The book, or null when it could not be had.
         */
        void openBookCallback(BookShelfBean bean);
    }

    public void openBook(String bookId, OpenBookCallback callback) {
        new NetModule().provideDataManager().getBookInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBookInfo>() {
                    @Override
                    public void onNext(ResponseBookInfo response) {
                        if (response.code == 200 && response.data != null && response.data.info != null) {
                            callback.openBookCallback(toShelfBean(bookId, response.data));
                        } else {
                            callback.openBookCallback(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.openBookCallback(null);
                    }
                });
    }

    /**
     * The store's book as a shelf entry; a book that can be listened to is an audio book (type 6).
     */
    static BookShelfBean toShelfBean(String bookId, ResponseBookInfo.Data data) {
        BookShelfBean bean = data.info.transToShelfBean(bookId);
        if (data.status != null && !TextUtils.isEmpty(data.status.audioListenId)) {
            bean.setType(6);
        }
        return bean;
    }
}
