/*
 * Shows the students' reading details in a vertical list through an
 * AccompanyUserReadDetailsAdapter. setInfo fills the book and class header. setData writes the
 * student count and hands the new list to the adapter. The state view is passed out through its
 * getter, so the code that loads the report can change what is shown.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyUserReadDetailBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyUserReadDetailsAdapter;

import java.util.List;
import java.util.Locale;

/**
 * The reading report of a finished plan: the book and class, then every student's reading.
 */
public class BookReportView extends BaseView {

    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AccompanyUserReadDetailsAdapter mAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_book_report;
    }

    @Override
    protected void initView() {
        mAdapter = new AccompanyUserReadDetailsAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
    }

    public void setInfo(String bookName, String className) {
        // The book name is wrapped in Chinese title marks, so a name X shows as 《X》.
        tvBookName.setText(String.format("《%s》", bookName));
        tvClassName.setText(className);
    }

    public void setData(List<AccompanyUserReadDetailBean> list) {
        // The count is the size of the list, so 30 entries give "共30名学生参与". The list must not be
        // null.
        tvSummary.setText(String.format(Locale.getDefault(), "共%d名学生参与", list.size()));
        // The adapter is reset with refreshData before the new list is set, on every call.
        mAdapter.refreshData();
        mAdapter.setData(list);
    }

    public StateView getStateView() {
        return stateView;
    }
}
