/*
 * Holds the search screen's views and its three list adapters, which callers drive through the
 * getters and notify methods. The history and hot sections sit under the keyword field.
 * flSearchResult is shown by showSearchLoadingLayout and notifySearchResultList, and
 * hiddenSearchResultView hides it and empties its list. Each result page either replaces or
 * extends the adapter's data, then ends both the refresh and load-more animations and picks the
 * empty or data layout from the adapter's total count.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.SearchBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.HotBooksResponse.DataBean.HotBookBean;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.qinghu.teacher.presenter.adapter.HotBookAdapter;
import com.lornebex.qinghu.teacher.presenter.adapter.SearchHistoryAdapter;
import com.lornebex.qinghu.teacher.presenter.adapter.SearchResultAdapter;

import java.util.List;

import butterknife.BindView;

/**
 * The search screen: the keyword field, the history and hot books under it, and the paged book
 * results, which cover them while a search is on.
 */
public class SearchView extends BaseView {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_history)
    View llHistory;
    @BindView(R.id.ll_hot)
    View llHot;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.fl_search_result)
    View flSearchResult;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;

    /**
     * Created once in initView; the getters return these same instances, so they are null before
     * initView runs.
     */
    private SearchHistoryAdapter mHistoryAdapter;
    private HotBookAdapter mHotAdapter;
    private SearchResultAdapter mResultAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mHistoryAdapter = new SearchHistoryAdapter(mActivity);
        rvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        rvHistory.setAdapter(mHistoryAdapter);
        mHotAdapter = new HotBookAdapter(mActivity);
        rvHot.setLayoutManager(new LinearLayoutManager(mActivity));
        rvHot.setAdapter(mHotAdapter);
        mResultAdapter = new SearchResultAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mResultAdapter);
    }

    public void initSearchEtHint(int type) {
        etSearch.setHint(getNoticeMsg(type));
    }

    /**
     * What to type, by search type: 0 the book store, 1 a task book, others a keyword.
     */
    public String getNoticeMsg(int type) {
        // For example, type 2 or -1 both get the generic hint.
        return type == 0 ? "请输入书名或作者" : type == 1 ? "请输入任务书名" : "请输入搜索内容";
    }

    public EditText getDeleteEditText() {
        return etSearch;
    }

    public String getSearchInputStr() {
        return etSearch.getText().toString().trim();
    }

    public void setKeyWords(String keyWords) {
        etSearch.setText(keyWords);
        // Moves the cursor to the end of the new text, so typing continues after the keyword.
        etSearch.setSelection(etSearch.length());
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public SearchHistoryAdapter getHistorySearchAdapter() {
        return mHistoryAdapter;
    }

    public HotBookAdapter getHotSearchAdapter() {
        return mHotAdapter;
    }

    public SearchResultAdapter getSearchResultAdapter() {
        return mResultAdapter;
    }

    public View getHistorySearchLayout() {
        return llHistory;
    }

    public void notifyHistorySearchList(List<SearchBean.HistorySearchBean> history) {
        // refreshData() before setData makes the list show only the given history instead of
        // adding it to the old one; history must be non-null, and the section hides when it is
        // empty.
        mHistoryAdapter.refreshData();
        mHistoryAdapter.setData(history);
        llHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void notifyHotSearchList(List<HotBookBean> hotBooks) {
        mHotAdapter.refreshData();
        mHotAdapter.setData(hotBooks);
        llHot.setVisibility(hotBooks.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showSearchLoadingLayout() {
        flSearchResult.setVisibility(View.VISIBLE);
        // Shows the result area before its first page arrives, covering the history and hot
        // sections.
        stateView.showLoadingLayout();
    }

    public void hiddenSearchResultView() {
        flSearchResult.setVisibility(View.GONE);
        // Empties the result adapter, so the next page, whether it replaces or appends, starts
        // from no items.
        mResultAdapter.refreshData();
    }

    /**
     * append false replaces the results with this page, true adds it after them.
     */
    public void notifySearchResultList(boolean append, boolean canLoadMore, ResponseSearchBookStore store) {
        flSearchResult.setVisibility(View.VISIBLE);
        if (!append) {
            mResultAdapter.refreshData();
        }
        // store, store.data and its list must be non-null. With append true, a second page of 10
        // after a first page of 10 gives getItemCount() 20.
        mResultAdapter.setData(store.data.list);
        // Both animations are finished because this one method answers both a pull-to-refresh and
        // a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // canLoadMore false stops further load-more until a later call passes true.
        refreshLayout.setNoMoreData(!canLoadMore);
        // Decided by the adapter's total, not by this page: an empty appended page after earlier
        // results still shows the data layout.
        if (mResultAdapter.getItemCount() == 0) {
            stateView.showEmptyLayout("没有找到相关书籍");
        } else {
            stateView.showDataLayout();
        }
    }

    public void throwError(Throwable throwable) {
        // Ends whichever animation was running; the results already shown are kept, and StateView
        // picks the layout for the exception.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        stateView.showLayoutByException(throwable);
    }
}
