/*
 * Shows the list of read plans under a collapsing header whose title strip changes look with the
 * app bar state. initView sizes the status-bar spacers, toolbar and app bar from the status bar
 * height and screen width. It also creates the adapter, sends the adapter's empty signal to the
 * list StateView, and subscribes to app bar state changes. Callers fill the header through
 * setTopText and reach the list, state views and refresh layout through the getters. The @BindView
 * fields must be bound before initView runs.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.app.base.widget.stateview.exception.EmptyException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanTopBean;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyReadPlanAdapter;
import com.lornebex.qinghu.teacher.util.view.AppBarStateChangeListener;

/**
 * 伴读列表
 */
public class AccompanyReadListView extends BaseView {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_top_content)
    TextView tvTopContent;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.view_top)
    View topView;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.view_common_top_bg)
    View topCommonView;
    /**
     * Exposed through getStateView; it is separate from stateViewList, which is the one that shows
     * the empty page.
     */
    @BindView(R.id.state_view)
    StateView stateView;
    /**
     * Receives the empty state when the adapter reports that it has no rows.
     */
    @BindView(R.id.state_view_list)
    StateView stateViewList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ll_common_title)
    LinearLayout llCommonTitle;

    /**
     * Created in initView, so getAdapter returns null until initView has run.
     */
    private AccompanyReadPlanAdapter mAdapter;


    @Override
    protected void initView() {
        // With a translucent status bar the content draws beneath it, which is why the spacer
        // views below are set to the status bar height.
        StatusBarTool.instance().translucentStatusBar(mActivity);
        StatusBarTool.instance().setStatusBarMode(mActivity, false);

        // The cast needs topView's parent to be a LinearLayout. Any other parent type makes this
        // line throw ClassCastException.
        LinearLayout.LayoutParams linearlayoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        linearlayoutParams.height = StatusBarTool.instance().getStatusBarHeight(mActivity);
        topView.setLayoutParams(linearlayoutParams);

        LinearLayout.LayoutParams commonViewLayoutParams = (LinearLayout.LayoutParams) topCommonView.getLayoutParams();
        commonViewLayoutParams.height = StatusBarTool.instance().getStatusBarHeight(mActivity);
        topCommonView.setLayoutParams(commonViewLayoutParams);


        ViewGroup.LayoutParams toolbarLayoutParams = toolbar.getLayoutParams();
        // Toolbar height is the status bar height plus 48dp. For example, a 72px status bar plus
        // dp2Px(48) = 144px at 3x density gives 216px.
        toolbarLayoutParams.height = StatusBarTool.instance().getStatusBarHeight(mActivity) + UICDisplayTool.dp2Px(48f);
        toolbar.setLayoutParams(toolbarLayoutParams);

        ViewGroup.LayoutParams bgViewLayoutParams = appBarLayout.getLayoutParams();
        // The app bar keeps a 375:202 width-to-height ratio, computed in integer math. A 1080px
        // screen gives 1080 * 202 / 375 = 581px, with the fraction dropped.
        bgViewLayoutParams.width = UICScreenTool.getScreenWidth();
        bgViewLayoutParams.height = bgViewLayoutParams.width * 202 / 375;
        appBarLayout.setLayoutParams(bgViewLayoutParams);


        // Only pull-to-refresh is switched off here. Load-more is left as the layout sets it, and
        // callers can change it through getRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AccompanyReadPlanAdapter(mActivity);
        // The adapter calls empty() to report no data. This shows an EmptyException page on
        // stateViewList with the text 暂无数据 (no data).
        mAdapter.setCallback(new AccompanyReadPlanAdapter.Callback() {
            @Override
            public void empty() {
                DLog.e("[empty]");
                stateViewList.showLayoutByException(new EmptyException("暂无数据"));
            }

        });
        recyclerView.setAdapter(mAdapter);


        // Applies the expanded look before any state change arrives from the listener, so the
        // title strip starts transparent with the spacer hidden.
        setAppBarState(AppBarStateChangeListener.State.EXPANDED);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                        setAppBarState(state);

            }



        });
    }

    private void setAppBarState(AppBarStateChangeListener.State state) {
        // Only COLLAPSED shows the status-bar spacer and the theme color. EXPANDED and every other
        // state (the in-between one) get the same transparent look.
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            //展开状态
            topCommonView.setVisibility(View.INVISIBLE);
            llCommonTitle.setBackgroundColor(Color.TRANSPARENT);

        } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
            //折叠状态
            topCommonView.setVisibility(View.VISIBLE);
            llCommonTitle.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorThemeTeacher));
        } else {
            //中间状态
            topCommonView.setVisibility(View.INVISIBLE);
            llCommonTitle.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setTopText(AccompanyReadPlanTopBean data) {
        // A null bean falls back to the built-in title and description. A non-null bean's title
        // and content are shown as they are, even when they are null or empty.
        if (data == null) {
            tvTopContent.setText("以“视频导读”“问题引导”“试题强化”等方式引领陪伴学生高效完成整本书研读。");
            tvTopTitle.setText("整数伴读计划");

        } else {
            tvTopContent.setText(data.content);
            tvTopTitle.setText(data.title);
        }
    }

    public StateView getStateViewList() {
        return stateViewList;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadPlanAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_plan_list;
    }

}
