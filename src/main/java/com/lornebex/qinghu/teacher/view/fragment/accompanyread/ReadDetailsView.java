/*
 * Holds a details screen made of a state view, a refresh layout and a list backed by an
 * AccompanyUserReadDetailsAdapter. The getters hand these out so that outside code drives loading,
 * refreshing and list content, since this class holds no data logic itself.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyUserReadDetailsAdapter;

public class ReadDetailsView extends BaseView {

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_read_details;
    }

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AccompanyUserReadDetailsAdapter mAdapter;

    @Override
    protected void initView() {
        // The adapter exists only after initView, so getAdapter returns null before it runs.
        mAdapter = new AccompanyUserReadDetailsAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyUserReadDetailsAdapter getAdapter() {
        return mAdapter;
    }
}
