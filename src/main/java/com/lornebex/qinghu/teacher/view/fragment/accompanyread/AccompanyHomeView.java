/*
 * Lays out the accompany-read plan tab and hands its parts to a caller. initView wires a paged
 * list with pull-to-refresh disabled and shows the built-in introduction. setTopText replaces the
 * introduction with a given bean's text. The getters expose both state views, the refresh layout
 * and the adapter, so the caller can fill pages and switch states. The adapter's callback is the
 * only place where the view changes a state itself: it shows the empty layout in the list's state
 * view.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.app.base.widget.stateview.exception.EmptyException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanTopBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyReadPlanAdapter;

/**
 * 我的伴读计划 as a tab: the introduction on top, the plans below, the publish button at the bottom.
 * Same parts as AccompanyReadListView, without its own title bar.
 */
public class AccompanyHomeView extends BaseView {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_top_content)
    TextView tvTopContent;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.state_view_list)
    StateView stateViewList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initView, so getAdapter returns null before that runs.
     */
    private AccompanyReadPlanAdapter mAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_accompany_home;
    }

    @Override
    protected void initView() {
        // As in the activity, plans only page forward; the list reloads on REFRESH_ACCOMPANY_READ_PLAN_LIST.
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AccompanyReadPlanAdapter(mActivity);
        // When the adapter invokes this callback, only stateViewList switches to the empty layout
        // with this message. stateView is left as it is.
        mAdapter.setCallback(() -> stateViewList.showLayoutByException(new EmptyException("暂无数据")));
        recyclerView.setAdapter(mAdapter);
        // Fills the header before any data arrives, so the title text never starts blank.
        setTopText(null);
    }

    /**
     * Null shows the built-in introduction.
     */
    public void setTopText(AccompanyReadPlanTopBean data) {
        if (data == null) {
            tvTopTitle.setText("整数伴读计划");
            tvTopContent.setText("以“视频导读”“问题引导”“试题强化”等方式引领陪伴学生高效完成整本书研读。");
        } else {
            // Null fields in data leave the matching TextView empty. They do not fall back to the
            // built-in text.
            tvTopTitle.setText(data.title);
            tvTopContent.setText(data.content);
        }
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * The list's own state view, separate from stateView. The adapter's empty callback targets
     * this one.
     */
    public StateView getStateViewList() {
        return stateViewList;
    }

    /**
     * Returned so the caller can drive paging on it. Pull-to-refresh stays disabled from initView.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadPlanAdapter getAdapter() {
        return mAdapter;
    }
}
