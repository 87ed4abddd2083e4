/*
 * Sends the book id to the server through the data manager on an IO thread, then handles the reply
 * on the main thread. A good reply is turned into a shelf entry by OpenNetBookTask.toShelfBean.
 * That entry is stored on the device unless its owner already has the book there, and then the
 * shelf is asked to refresh and the callback hears success. setCallback must be called before
 * updateBookShelf, because both outcomes call mCallback without a null check.
 */
package com.lornebex.qinghu.teacher.util.openbook;

import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.ResponseBookInfo;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;

import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Puts a book of the store on the current user's shelf: the server records it, and the book is
 * kept on the device's shelf (once).
 */
public class AddBookToShelfTask {

    public interface Callback {
        void doSuccess();

        void doError(Throwable throwable);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void updateBookShelf(String bookId) {
        new NetModule().provideDataManager().addBookToShelf(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBookInfo>() {
                    @Override
                    public void onNext(ResponseBookInfo response) {
                        // A code other than 200, or a reply with no data or no info, counts as a
                        // failure. The server's message becomes the exception text, and nothing is
                        // saved or refreshed.
                        if (response.code != 200 || response.data == null || response.data.info == null) {
                            mCallback.doError(new IllegalStateException(response.message));
                            return;
                        }
                        BookShelfBean bean = OpenNetBookTask.toShelfBean(bookId, response.data);
                        // Looking the book up by owner and book id keeps a second add from storing
                        // a duplicate row. The refresh and the success call still happen when a
                        // row already exists.
                        if (LitePal.where("createUserId=? and basicBookId=?", bean.getCreateUserId(), bookId)
                                .findFirst(BookShelfBean.class) == null) {
                            bean.save();
                        }
                        EventBusManger.refreshBookShelf();
                        mCallback.doSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or subscription error goes to the callback unchanged.
                        mCallback.doError(e);
                    }
                });
    }
}
