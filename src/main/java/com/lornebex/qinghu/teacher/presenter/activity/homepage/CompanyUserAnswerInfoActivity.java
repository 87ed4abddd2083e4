/*
 * Shows one student's answers for one reading check point. The launching intent carries the
 * student id and name as strings and the check point bean as a serializable extra. getData sends
 * the task id, student id and check point id to the model. Retry and pull-to-refresh both call
 * getData. The result comes back through onSuccess or onError.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.qinghu.teacher.view.activity.AccompanyUserAnswerInfoView;

public class CompanyUserAnswerInfoActivity extends ActivityPresenter<AccompanyReadModel, AccompanyUserAnswerInfoView> {
    /**
     * Supplies the task id and check point id for every request, so it must be present in the
     * intent extras.
     */
    private AccompanyReadCheckPointBean mTransBean;
    /**
     * Student id from the "ID" extra, sent with each request.
     */
    public String mUserId;

    public static void newInstance(Context context, String stuId, String stuName, AccompanyReadCheckPointBean bean) {
        Intent intent = new Intent(context, CompanyUserAnswerInfoActivity.class);
        intent.putExtra("ID", stuId);
        intent.putExtra("NAME", stuName);

        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", bean);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyUserAnswerInfoView> getRootViewClass() {
        return AccompanyUserAnswerInfoView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("ID");
        String stuName = intent.getStringExtra("NAME");
        getViewRef().setTitle(stuName);
        mTransBean = (AccompanyReadCheckPointBean) getIntent().getExtras().getSerializable("DATA");
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getData();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back});
        getData();
    }

    /**
     * Shows the loading layout on each call, including pull-to-refresh, and onSuccess or onError
     * replaces it.
     */
    private void getData() {
        getViewRef().getStateView().showLoadingLayout();
        getModelRef().getUserAnswerInfo(mTransBean.companyReadTaskId, mUserId, mTransBean.checkpointsId);
    }

    @Override
    public void onError(Throwable throwable) {
        // Clears the loading layout and stops the refresh spinner, so an error does not leave
        // either running.
        super.onError(throwable);
        getViewRef().getStateView().showDataLayout();
        getViewRef().getRefreshLayout().finishRefresh();
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAccompanyUserAnswerInfo) {
            ResponseAccompanyUserAnswerInfo response = (ResponseAccompanyUserAnswerInfo) t;
            // A null body or null question list is shown as a data-problem error, while an empty
            // list is shown as no data.
            if (response.data != null && response.data.questionList != null) {
                getViewRef().getRefreshLayout().finishRefresh();
                // The screen asks for just one response and sets no load-more listener, so
                // load-more is closed as soon as a result arrives.
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                if (response.data.questionList.size() == 0) {
                    getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                    return;
                }
                getViewRef().setData(response);
                getViewRef().getStateView().showDataLayout();
            } else {
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showLayoutByException(new EmptyException("数据存在问题"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
