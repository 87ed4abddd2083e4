/*
 * Runs the server actions that web screens request natively and reports them to the NetListener
 * given at construction. The task delete, topic delete and topic update calls all pass through
 * run, which on a 200 answer notifies a fixed string naming the action and otherwise shows a
 * toast. getBookInfo fetches a book and notifies only response.data.info. Every request is
 * registered with addSubscription and observed on the main thread.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseBookInfo;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.net.util.NetListener;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The native actions of the web screens: deleting a published task, deleting, pinning or
 * featuring a community topic. Each notifies a String that names what was done. And the store's
 * book of a book page (BookStoreBookInfo).
 */
public class WebModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public WebModel(NetListener listener) {
        // manager must be set here, since every action method calls it.
        DaggerModelComponent.create().inject(this);
        setNetListener(listener);
    }

    public void deletePublishTask(String taskId) {
        // On success the listener receives success_delete_publisher_task; a failure without a
        // server message toasts 删除失败.
        run(manager.deletePublishTask(taskId), "success_delete_publisher_task", "删除失败");
    }

    public void delCommunityTopic(String topicId) {
        run(manager.delCommunityTopic(topicId), "community_topic_del_success", "删除失败");
    }

    /**
     * op is "fine" (feature) or "top" (pin); it ends the notified text.
     */
    public void updateCommunityTopic(String topicId, String op) {
        // op is appended as is, so op top notifies community_topic_update_successtop and fine
        // notifies community_topic_update_successfine.
        run(manager.updateCommunityTopic(topicId, op), "community_topic_update_success" + op, "操作失败");
    }

    public void getBookInfo(String bookId) {
        // Unlike run, this request skips the network filter and does not override onError, so
        // errors go only to BaseSubscriber's handling.
        addSubscription(manager.getBookInfo(bookId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBookInfo>() {
                    @Override
                    public void onNext(ResponseBookInfo response) {
                        // A 200 code notifies the book info; any other code shows the server
                        // message as a toast and notifies nothing.
                        if (response.code == 200) {
                            notifySuccess(response.data.info);
                        } else {
                            UICToast.instance().showNormalToast(response.message);
                        }
                    }
                }));
    }

    /**
     * success is the value notified on a 200 answer, failText the toast used when the server sends
     * no message; when the network filter blocks, nothing is sent or shown.
     */
    private void run(Observable<BaseResponse> call, String success, String failText) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Three outcomes: 200 notifies success, a non-empty server message is
                        // toasted, and a null response or blank message toasts failText; the last
                        // two notify the listener of nothing.
                        if (response != null && response.code == 200) {
                            notifySuccess(success);
                        } else if (response != null && !TextUtils.isEmpty(response.message)) {
                            UICToast.instance().showNormalToast(response.message);
                        } else {
                            UICToast.instance().showNormalToast(failText);
                        }
                    }
                }));
    }
}
