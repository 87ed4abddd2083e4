/*
 * A plan's checkpoint bean and a study status come in through newInstance's arguments, which
 * inViewCreated reads before it wires pull-to-refresh, load-more, retry and row taps. The first
 * load waits until the tab is first shown. The model answers every request through onSuccess, with
 * either a page of students or the reply to a reminder. indexPage and canLoadMore are shared:
 * loadMore advances the page only while the last reply said more pages remain, and refresh always
 * restarts at page 1.
 */
package com.lornebex.qinghu.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyUserReadDetailBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.request.RequestSendMessageToStudents;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.qinghu.teacher.net.response.ResponseString;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyUserAnswerInfoActivity;
import com.lornebex.qinghu.teacher.view.fragment.accompanyread.ReadDetailsView;

/**
 * The students of a plan who have finished the checkpoint (study status "1") or not ("0"),
 * with their reading, ten per page. A tap opens the student's answers at the checkpoint; on the
 * tab of those not finished, a button pushes a reminder to every student of the plan.
 */
public class ReadDetailsFragment extends FragmentPresenter<AccompanyReadModel, ReadDetailsView> {

    /**
     * Sent to getAccompanyUserReadDetails as the study-status filter; the creator of the fragment
     * passes one of these two.
     */
    public static final String STUDY_STATUS_DONE = "1";
    public static final String STUDY_STATUS_UNDONE = "0";

    /**
     * One-based page requested next. refresh resets it to 1, and loadMore increments it before
     * sending the request.
     */
    private int indexPage = 1;
    /**
     * Rows asked for per page.
     */
    private int COUNT = 10;
    /**
     * Set from the last reply's isLastPage. It stays false until a page arrives, so a load-more
     * gesture before the first reply only ends with "no more data".
     */
    private boolean canLoadMore = false;
    private AccompanyReadCheckPointBean mTranBean;
    private String mStudyStatus;

    /**
     * Both values are stored in the arguments, so inViewCreated can read them back when the
     * fragment is created again.
     */
    public static ReadDetailsFragment newInstance(AccompanyReadCheckPointBean tranBean, String studyStatus) {
        ReadDetailsFragment fragment = new ReadDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", tranBean);
        bundle.putString("STUDY_STATUS", studyStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<ReadDetailsView> getRootViewClass() {
        return ReadDetailsView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        mStudyStatus = getArguments().getString("STUDY_STATUS");
        // Retry from an error or empty layout reloads from page 1.
        getViewRef().getStateView().setRetryListener(this::refresh);
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                // The row at the tapped position gives the student's id and name; the checkpoint
                // bean goes along so the answers shown are for this checkpoint.
                AccompanyUserReadDetailBean item = getViewRef().getAdapter().getItem(position);
                CompanyUserAnswerInfoActivity.newInstance(getActivity(), item.userId, item.fullName, mTranBean);
            }
        });
        // The remind button is shown only on the "not finished" tab. Its clicks are handled by the
        // tv_remind branch of onClick.
        if (STUDY_STATUS_UNDONE.equals(mStudyStatus)) {
            view.findViewById(R.id.tv_remind).setVisibility(View.VISIBLE);
            bindSingleTimeClickListener(R.id.tv_remind);
        }
        // The loading layout stays up until the first reply replaces it with data, empty or error.
        getViewRef().getStateView().showLoadingLayout();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The request is made on first visibility rather than at view creation, so tabs the user
        // never opens send no request.
        refresh();
    }

    private void refresh() {
        // The two nulls are passed for the request parameters this screen leaves unset.
        indexPage = 1;
        getModelRef().getAccompanyUserReadDetails(mTranBean.checkpointsId, null, null, mStudyStatus, indexPage, COUNT);
    }

    private void loadMore() {
        // Example: if the page 2 reply had isLastPage true, canLoadMore is false, so the next pull
        // sends no request and only marks the list as complete.
        if (canLoadMore) {
            ++indexPage;
            getModelRef().getAccompanyUserReadDetails(mTranBean.checkpointsId, null, null, mStudyStatus, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_remind) {
            // The reminder is addressed by the bean's companyReadTaskId, and its text includes the
            // plan's name.
            RequestSendMessageToStudents request = new RequestSendMessageToStudents();
            request.planId = mTranBean.companyReadTaskId;
            request.content = "请尽快完成伴读计划「" + mTranBean.name + "」的阅读和答题。";
            getModelRef().sendMessageToStudents(request);
        }
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAccompanyUserReadDetails) {
            ResponseAccompanyUserReadDetails response = (ResponseAccompanyUserReadDetails) t;
            // Any page reply ends a pull-to-refresh animation, including replies to the first load
            // and to load-more.
            getViewRef().getRefreshLayout().finishRefresh();
            // A missing or empty list on any page clears the adapter, stops load-more and shows
            // the empty layout.
            if (response.data == null || response.data.list == null || response.data.list.isEmpty()) {
                getViewRef().getAdapter().refreshData();
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                return;
            }
            // Only the first page clears the adapter's rows before setData; later pages keep the
            // rows already shown.
            if (response.data.paging.isFirstPage) {
                getViewRef().getAdapter().refreshData();
            }
            getViewRef().getAdapter().setData(response.data.list);
            // Example: a reply with isLastPage false sets canLoadMore to true, so the next
            // load-more asks for indexPage + 1.
            canLoadMore = !response.data.paging.isLastPage;
            if (canLoadMore) {
                getViewRef().getRefreshLayout().finishLoadMore();
            } else {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            }
            getViewRef().getStateView().showDataLayout();
        } else if (t instanceof ResponseString) {
            ResponseString response = (ResponseString) t;
            // A toast appears only for this flag. The server's message is shown when present, with
            // a fixed text as the fallback.
            if ("SEND_MESSAGE_SUCCESS".equals(response.flag)) {
                UICToast.instance().showNormalToast(TextUtils.isEmpty(response.message) ? "已提醒" : response.message);
            }
        }
    }
}
