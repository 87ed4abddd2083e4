/*
 * Sets up a vertical list of AccuracyRateAdapter rows under a refresh layout and starts in the
 * loading state. The caller fetches the data and uses the three getters to fill the adapter, drive
 * the refresh layout and change the state view.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccuracyRateAdapter;

/**
 * The accuracy tab of a checkpoint's data: the questions with the share answered right, paged.
 */
public class AccuracyRateView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initView, so getAdapter returns null until then.
     */
    private AccuracyRateAdapter mAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_accuracy_rate;
    }

    /**
     * The list gets a LinearLayoutManager because a RecyclerView lays out nothing without one.
     */
    @Override
    protected void initView() {
        mAdapter = new AccuracyRateAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // The loading layout stays until the caller switches stateView, so a failed fetch must
        // change it too.
        stateView.showLoadingLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Handed out so the caller can run paging and refresh on it.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccuracyRateAdapter getAdapter() {
        return mAdapter;
    }
}
