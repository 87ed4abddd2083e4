package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.os.Bundle;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.ResponseTaskInfo;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A student's (extra studentId) work on the teacher's task of a book (bookInfoId; searchType is
 * the task's type): the server names the task and the work, then the page shows it, the reading
 * detail for a reading task (type "0") and the homework detail otherwise.
 */
public class TaskAnswerDetailActivity extends EasyWebActivity {

    private String mPageUrl;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookInfoId = getIntent().getStringExtra("bookInfoId");
        String searchType = getIntent().getStringExtra("searchType");
        String studentId = getIntent().getStringExtra("studentId");
        mSubscription = new NetModule().provideDataManager().getStudentTaskInfo(bookInfoId, searchType, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskInfo>() {
                    @Override
                    public void onNext(ResponseTaskInfo info) {
                        if (info.code != 200 || info.data == null) {
                            UICToast.instance().showNormalToast(info.message);
                            finish();
                            return;
                        }
                        mPageUrl = "0".equals(searchType)
                                ? WebUrlManager.getStuReaderDetail(info.data.taskId, bookInfoId, info.data.dynamicId, studentId, info)
                                : WebUrlManager.getStuHomeworkDetail(info.data.taskId, bookInfoId, info.data.dynamicId, studentId, info);
                        enableClearHistory();
                        getAgentWeb().getUrlLoader().loadUrl(mPageUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.unsubscribe();
    }

    /**
     * A blank page until the server has named the work.
     */
    @Override
    protected String getUrl() {
        return mPageUrl == null ? "about:blank" : mPageUrl;
    }
}
