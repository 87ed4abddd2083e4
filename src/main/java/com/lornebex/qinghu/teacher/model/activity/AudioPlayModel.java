/*
 * Fetches a book's audio info for the player and passes on only a usable result. The constructor
 * injects the DataManager that supplies the request. The request runs on the IO scheduler and its
 * result arrives on the main thread, with the subscription handed to addSubscription. A response
 * counts as usable only with code 200 and a non-empty listenUrlList; any other shows a toast and
 * is reported through notifyError.
 */
package com.lornebex.qinghu.teacher.model.activity;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.ResponseAudioInfo;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The audio player's book: its chapters and where the user stopped listening.
 */
public class AudioPlayModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public AudioPlayModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Notifies the ResponseAudioInfo of a book with at least one chapter; errors go to onError.
     */
    public void getAudioInfo(String bookId) {
        addSubscription(manager.getAudioInfo(bookId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAudioInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseAudioInfo response) {
                        // The four checks run in order (code 200, data present, list present, list
                        // non-empty); e.g. code 200 with an empty list fails the last check and
                        // takes the else branch.
                        if (response.code == 200 && response.data != null && response.data.listenUrlList != null
                                && !response.data.listenUrlList.isEmpty()) {
                            notifySuccess(response);
                        } else {
                            // With code 200 the only failures left are a missing or empty chapter
                            // list, so a fixed text is shown; any other code shows the server's
                            // message.
                            UICToast.instance().showNormalToast(response.code == 200 ? "该书暂无音频" : response.message);
                            notifyError(new IllegalStateException(response.message));
                        }
                    }
                }));
    }
}
