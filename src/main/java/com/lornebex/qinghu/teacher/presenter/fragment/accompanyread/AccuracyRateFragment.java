/*
 * Shows a paged list of accuracy rates for one checkpoint of an accompany-read task. The task id
 * and checkpoint id come from an `AccompanyReadCheckPointBean` stored in the arguments under
 * `DATA`. View creation only wires the retry, refresh and load-more listeners and shows the
 * loading layout; the first request is made in `onFragmentFirstVisible`. `refresh` and `loadMore`
 * share `indexPage` and `canLoadMore` with `onSuccess` and `onError`, and each request asks for 10
 * items.
 */
package com.lornebex.qinghu.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadAccuracyList;
import com.lornebex.qinghu.teacher.view.fragment.accompanyread.AccuracyRateView;

public class AccuracyRateFragment extends FragmentPresenter<AccompanyReadModel, AccuracyRateView> {

    private int indexPage = 1;
    private int COUNT = 10;
    private boolean canLoadMore = false;
    private AccompanyReadCheckPointBean mTranBean;

    /**
     * Puts the bean under `DATA`, the key both lifecycle methods read. The bean must be present,
     * because `refresh` reads its fields.
     */
    public static AccuracyRateFragment newInstance(AccompanyReadCheckPointBean tranBean) {
        AccuracyRateFragment accuracyRateFragment = new AccuracyRateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", tranBean);
        accuracyRateFragment.setArguments(bundle);
        return accuracyRateFragment;
    }

    @Override
    public Class<AccuracyRateView> getRootViewClass() {
        return AccuracyRateView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View rootView, Bundle savedInstanceState) {
        // Loaded from the arguments only while it is still null, so an already set bean is kept.
        if (mTranBean == null) {
            this.mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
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
        getViewRef().getStateView().showLoadingLayout();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Same lookup as in `inViewCreated`, so the bean is set whichever of the two methods runs
        // first.
        if (mTranBean == null) {
            this.mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }

    private void refresh() {
        indexPage = 1;
        // Requests page 1 for this task and checkpoint; `canLoadMore` is updated only when a
        // non-empty page arrives.
        getModelRef().getAccompanyReadAccuracyList(mTranBean.companyReadTaskId, mTranBean.checkpointsId, indexPage, COUNT);
    }

    private void loadMore() {
        // For example, if page 1 reports `isLastPage` false, this asks for page 2; otherwise the
        // footer shows no-more-data without a request.
        if (canLoadMore) {
            ++indexPage;
            getModelRef().getAccompanyReadAccuracyList(mTranBean.companyReadTaskId, mTranBean.checkpointsId, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // A failed later page keeps the rows and is asked for again; otherwise the state view
        // picks its error layout from the exception type.
        if (getViewRef().getRefreshLayout().isLoading()) {
            // For example, if page 3 fails, `indexPage` returns to 2, so the next load-more asks
            // for page 3 again and the rows already shown stay in place.
            indexPage--;
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
        // Both indicators are finished as failed whichever of the two was active.
        getViewRef().getRefreshLayout().finishRefresh(false);
        getViewRef().getRefreshLayout().finishLoadMore(false);
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAccompanyReadAccuracyList) {
            ResponseAccompanyReadAccuracyList responseAccompanyReadAccuracyList = (ResponseAccompanyReadAccuracyList) t;
            if (responseAccompanyReadAccuracyList.data.list != null) {
                // An empty page ends the refresh and load-more; only an empty first page clears
                // the rows and shows the empty state.
                if (responseAccompanyReadAccuracyList.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    if (responseAccompanyReadAccuracyList.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                        getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                    }
                } else {
                    // Only the first page clears the existing rows through `refreshData` before
                    // `setData` receives the new page.
                    if (responseAccompanyReadAccuracyList.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                    }
                    getViewRef().getAdapter().setData(responseAccompanyReadAccuracyList.data.list);
                    // If `isLastPage` is false, load-more stays enabled; if it is true, the footer
                    // switches to no-more-data.
                    canLoadMore = !responseAccompanyReadAccuracyList.data.paging.isLastPage;
                    if (canLoadMore) {
                        getViewRef().getRefreshLayout().finishLoadMore();
                    } else {
                        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getStateView().showDataLayout();
                }
            } else {
                // A null list ends both indicators and shows a toast, but leaves the state view
                // and the rows unchanged.
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().getRefreshLayout().finishRefresh();
                UICToast.instance().showNormalToast("数据问题");
            }
        }
    }
}
