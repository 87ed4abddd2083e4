/*
 * Sets up a vertical list of TestBooksAdapter rows inside a refresh layout and opens in the
 * loading state. The caller loads the books and works through the getters to fill the adapter,
 * page the refresh layout and change the state view.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.TestBooksAdapter;

/**
 * The evaluation books: the books that have accompany-read checkpoints and questions, paged.
 */
public class TestBooksView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Built in initView, so getAdapter returns null before that.
     */
    private TestBooksAdapter mAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_test_books;
    }

    @Override
    protected void initView() {
        // The adapter is created before the list is given its layout manager and adapter.
        mAdapter = new TestBooksAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // The loading layout remains until the caller calls a different layout on stateView, which
        // includes the error case.
        stateView.showLoadingLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Given to the caller, which decides how refresh and load-more behave.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TestBooksAdapter getAdapter() {
        return mAdapter;
    }
}
