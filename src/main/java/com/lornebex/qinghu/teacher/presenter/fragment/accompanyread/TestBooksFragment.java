/*
 * Pages of books arrive in onSuccess as ResponseAccompanyBookList; each book is copied into a
 * TestBookBean before it goes to the adapter. refresh always asks for page 1, and loadMore asks
 * for the next page only while the previous reply said more remain. Nothing is requested until the
 * tab is first shown.
 */
package com.lornebex.qinghu.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.stateview.exception.EmptyException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.qinghu.teacher.data.bean.TestBookBean;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.qinghu.teacher.view.fragment.accompanyread.TestBooksView;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation books: the books with accompany-read checkpoints and their questions, ten per
 * page. The list loads the first time the tab is shown.
 */
public class TestBooksFragment extends FragmentPresenter<AccompanyReadModel, TestBooksView> {

    /**
     * One-based page requested next, reset by refresh and incremented by loadMore before its
     * request.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Set from each reply's isLastPage. It is false until the first page arrives, so an early
     * load-more only finishes with "no more data".
     */
    private boolean canLoadMore = false;

    @Override
    public Class<TestBooksView> getRootViewClass() {
        return TestBooksView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        // Retry from the error or empty layout starts again at page 1.
        getViewRef().getStateView().setRetryListener(this::refresh);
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
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Loading waits for first visibility, so an unopened tab makes no request.
        refresh();
    }

    private void refresh() {
        indexPage = 1;
        getModelRef().getAccompanyBookList(indexPage, COUNT);
    }

    private void loadMore() {
        // Example: after a page 1 reply with isLastPage false, this sends a request for page 2.
        if (canLoadMore) {
            ++indexPage;
            getModelRef().getAccompanyBookList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAccompanyBookList) {
            ResponseAccompanyBookList response = (ResponseAccompanyBookList) t;
            // Every reply ends a running pull-to-refresh, whichever request caused it.
            getViewRef().getRefreshLayout().finishRefresh();
            // An empty or missing list ends load-more and shows the empty layout. The adapter's
            // existing rows are left as they are.
            if (response.data.list == null || response.data.list.isEmpty()) {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                return;
            }
            // Only the cover, name, author and abstract are carried over to the adapter's bean
            // type; every other field of TestBookBean keeps its default.
            List<TestBookBean> books = new ArrayList<>();
            for (AccompanyReadBookBean item : response.data.list) {
                TestBookBean book = new TestBookBean();
                book.coverUrl = item.coverUrl;
                book.bookName = item.bookName;
                book.author = item.author;
                book.contentAbstract = item.contentAbstract;
                books.add(book);
            }
            // Page 1 clears the old rows; later pages keep the rows already shown.
            if (response.data.paging.isFirstPage) {
                getViewRef().getAdapter().refreshData();
            }
            getViewRef().getAdapter().setData(books);
            // Example: a reply with isLastPage true sets this to false, so the footer reports no
            // more data and later load-more gestures send nothing.
            canLoadMore = !response.data.paging.isLastPage;
            if (canLoadMore) {
                getViewRef().getRefreshLayout().finishLoadMore();
            } else {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            }
            getViewRef().getStateView().showDataLayout();
        }
    }
}
