/*
 * Inflates the checkpoint-list layout and sets the RecyclerView up as a vertical list backed by an
 * AccompanyReadCheckPointAdapter, starting in the loading state. The class only holds widgets. The
 * code that drives it uses the getters to reach the state view, the refresh layout and the adapter
 * when it loads pages and changes what is shown.
 */
package com.lornebex.qinghu.teacher.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyReadCheckPointAdapter;

/**
 * The pushed checkpoints of a plan, paged; a tap opens a checkpoint's data.
 */
public class AccompanyReadCheckPointListView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AccompanyReadCheckPointAdapter mAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_check_point_list;
    }

    @Override
    protected void initView() {
        // The adapter is made in initView, so getAdapter returns null until initView has run.
        mAdapter = new AccompanyReadCheckPointAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // Loading stays on screen until the state view is switched from outside this class.
        stateView.showLoadingLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadCheckPointAdapter getAdapter() {
        return mAdapter;
    }
}
