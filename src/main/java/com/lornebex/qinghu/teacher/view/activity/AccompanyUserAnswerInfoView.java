/*
 * Shows one student's answer results: an accuracy text, right and wrong counts, and the question
 * list in a RecyclerView that does not scroll by itself. initView sets the status bar color, turns
 * off both refresh and load-more, and creates the adapter. setTitle and setData then fill the
 * screen. setData relies on mAdapter, so it must follow initView.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyUserAnswerAdapter;

import java.util.Locale;

/**
 * 学生完成习题信息
 */
public class AccompanyUserAnswerInfoView extends BaseView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R.id.tv_correct_number)
    TextView tvCorrectNumber;
    @BindView(R.id.tv_error_number)
    TextView tvErrorNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Null until initView creates it, and both setData and getAdapter depend on it.
     */
    private AccompanyUserAnswerAdapter mAdapter;

    @Override
    protected void initView() {
        StatusBarTool.instance()
                .setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mAdapter = new AccompanyUserAnswerAdapter(mActivity);
        // Vertical scrolling is switched off in the layout manager, so the RecyclerView does not
        // scroll its rows by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    public void setTitle(String name) {
        // A null or empty name hides the title completely instead of showing blank text.
        if (TextUtils.isEmpty(name)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(name);
        }
    }

    /**
     * Both data and data.data must be non-null, or this throws NullPointerException. refreshData
     * is called on the adapter before the new question list is passed in.
     */
    public void setData(ResponseAccompanyUserAnswerInfo data) {
        mAdapter.refreshData();
        mAdapter.setData(data.data.questionList);
        // scale is shown exactly as the response gives it, with no formatting applied here.
        tvAccuracy.setText(data.data.scale);
        // The counts are formatted with the default locale. For example, a rightNum of 7 shows as
        // 7, though locales with their own digits show those digits.
        tvCorrectNumber.setText(String.format(Locale.getDefault(), "%d", data.data.rightNum));
        tvErrorNumber.setText(String.format(Locale.getDefault(), "%d", data.data.wrongNum));

    }

    public StateView getStateView() { return stateView; }

    public SmartRefreshLayout getRefreshLayout() { return refreshLayout; }

    public AccompanyUserAnswerAdapter getAdapter() { return mAdapter; }

    @Override
    protected int getRootViewId() { return R.layout.activity_accompany_user_answer_info; }

}
