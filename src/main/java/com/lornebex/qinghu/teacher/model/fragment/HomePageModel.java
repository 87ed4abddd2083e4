/*
 * Loads the home page as seven requests started together by getHomePageInfo: the head data and six
 * sections, each notified to the listener as its own response type when it arrives, in no fixed
 * order. The head request checks for data and forwards errors through notifyError; the sections go
 * through loadSection, which checks only the code. When the network filter blocks, the listener
 * gets a SocketTimeoutException and no request starts.
 */
package com.lornebex.qinghu.teacher.model.fragment;

import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePage;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import java.net.SocketTimeoutException;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home page: its head data, the book, audio-book and video sections and the unread-message
 * count, each notified as its own response when it arrives. Only a failure of the head data is
 * reported to onError; a section that fails stays as it was.
 */
public class HomePageModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public HomePageModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getHomePageInfo() {
        if (FilterManger.instance().filter(new NetFilter())) {
            // No network is reported as a SocketTimeoutException, the same type a timed-out
            // request would give.
            notifyError(new SocketTimeoutException());
            return;
        }
        addSubscription(manager.getHomePage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseHomePage>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseHomePage response) {
                        // Success needs code 200 and data; otherwise the server message, or null
                        // with no response, goes into the Throwable.
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new Throwable(response == null ? null : response.message));
                        }
                    }
                }));
        // The sections start right after the head request without waiting for it, so a section can
        // be notified before the head data.
        loadSection(manager.getHomePageHotBooks());
        loadSection(manager.getHomePageBooks());
        loadSection(manager.getHomePageAudioBooks());
        loadSection(manager.getBrilliantBooks());
        loadSection(manager.getHomePageVideos());
        loadSection(manager.getMessageNum());
    }

    /**
     * Generic over any BaseResponse subtype so one subscriber serves all six sections; each
     * notified object keeps its own response class.
     */
    private <R extends BaseResponse> void loadSection(Observable<R> call) {
        addSubscription(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<R>() {
                    @Override
                    public void onNext(R response) {
                        // Data is not checked here, unlike the head request, so a 200 answer with
                        // null data is still notified.
                        if (response != null && response.code == 200) {
                            notifySuccess(response);
                        }
                    }
                }));
    }
}
