package com.lornebex.qinghu.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.qinghu.teacher.data.bean.ComQuNewBean;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.qinghu.teacher.presenter.adapter.ComReadQusAdapter;
import com.lornebex.qinghu.teacher.view.fragment.accompanyread.PreviewView;

import java.net.SocketTimeoutException;

/**
 * One checkpoint's page of the plan preview: its push time, video guide, guide text (the challenge
 * conditions of the final checkpoint), questions and linked chapter. The content loads the first
 * time the page is shown.
 */
public class PreviewFragment extends FragmentPresenter<CompanyReadPreviewModel, PreviewView> {

    private ComPreviewCheckPointBean mCheckPoint;

    public static PreviewFragment newInstance(ComPreviewCheckPointBean checkPoint) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", checkPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<PreviewView> getRootViewClass() {
        return PreviewView.class;
    }

    @Override
    public Class<CompanyReadPreviewModel> getRootModelClass() {
        return CompanyReadPreviewModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        mCheckPoint = (ComPreviewCheckPointBean) getArguments().getSerializable("DATA");
        getViewRef().setPushTime(mCheckPoint);
        boolean isFinal = mCheckPoint.isFinalCheckpoints == 1;
        getViewRef().setGuideTitle(isFinal);
        getViewRef().notifyFinalLayout(isFinal);
        getViewRef().getStateView().setRetryListener(this::load);
        getViewRef().getStateView().showLoadingLayout();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        load();
    }

    private void load() {
        getViewRef().getStateView().showLoadingLayout();
        getModelRef().getComPreviewCheckPointInfo(mCheckPoint.checkpointsId, mCheckPoint.companyReadPlanId);
    }

    /**
     * The questions ticked on this page, or null before the page has a layout.
     */
    public ComQuNewBean getPreviewQu() {
        if (getView() == null || mCheckPoint == null) {
            return null;
        }
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view_question);
        ComQuNewBean bean = new ComQuNewBean();
        bean.checkpointsId = mCheckPoint.checkpointsId;
        bean.questionIds.addAll(((ComReadQusAdapter) recyclerView.getAdapter()).getSelectedList());
        return bean;
    }

    /**
     * "net_error" (no network or a failed call) shows the network error layout, any other failure
     * the error layout; both offer a retry.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if ("net_error".equals(throwable.getMessage())) {
            getViewRef().getStateView().showLayoutByException(new SocketTimeoutException());
        } else if (TextUtils.isEmpty(throwable.getMessage())) {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponsePreviewCheckPointInfo) {
            getViewRef().setData((ResponsePreviewCheckPointInfo) t);
        }
    }
}
