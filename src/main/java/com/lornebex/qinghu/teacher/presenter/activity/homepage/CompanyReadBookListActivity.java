/*
 * Shows a paged list of books that the model fetches ten rows at a time, with pull-to-refresh,
 * load-more and error-layout retry each sending a request. Results come back through onSuccess and
 * onError, which update the adapter, the refresh layout and the state view. indexPage and
 * canLoadMore are the state shared between the request methods and these callbacks. Tapping a row
 * depends on the "from" extra: it either opens the edit screen for a new entry or posts the chosen
 * book on the event bus, and then the list closes.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;
import com.lornebex.qinghu.teacher.view.activity.AccompanyReadBookListView;

public class CompanyReadBookListActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadBookListView> {

    /**
     * Page number of the last request. It starts at 1, refresh resets it, loadMore increments it,
     * and onError steps it back when a load-more fails.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Set only by onSuccess from the server's isLastPage flag. It stays false until a non-empty
     * page arrives, so a load-more before that just finishes with no more data.
     */
    private boolean canLoadMore = false;
    /**
     * Read once from the intent in inCreate and checked on each row click.
     */
    private int from;
    public static final int FROM_INIT = 0;
    public static final int FROM_ADD = 1;

    /**
     * The "from" key must match the one inCreate reads. Pass FROM_INIT or FROM_ADD.
     */
    public static void newInstance(Context context, int from) {
        Intent intent = new Intent(context, CompanyReadBookListActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadBookListView> getRootViewClass() {
        return AccompanyReadBookListView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // A missing extra defaults to 0, which equals FROM_INIT, so the row click then opens the
        // edit screen.
        from = getIntent().getIntExtra("from", 0);
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                AccompanyReadBookBean item = getViewRef().getAdapter().getItem(position);
                // Any value other than FROM_INIT, not only FROM_ADD, takes the event-bus branch.
                if (from == FROM_INIT) {
                    CompanyReadEditActivity.newInstance(CompanyReadBookListActivity.this, item, CompanyReadEditActivity.NEW);
                } else {
                    EventBusManger.refreshAccompanyReadBook(item);
                }
                // Runs after either branch, so the list always closes once a row is picked.
                finish();
            }
        });
        // The first request is sent only after every listener is set, so its callbacks reach a
        // fully wired view.
        refresh();
        bindSingleTimeClickListener(R.id.iv_title_back);
    }

    /**
     * Going back to page 1 makes the response report isFirstPage, which is what lets onSuccess
     * clear the old rows.
     */
    private void refresh() {
        indexPage = 1;
        getModelRef().getAccompanyBookList(indexPage, COUNT);
    }

    /**
     * For example, after page 2 arrives with isLastPage false, canLoadMore is true and this asks
     * for page 3. If page 2 was the last, no request is sent and the footer shows no more data.
     */
    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getAccompanyBookList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A failed later page keeps the rows and is asked for again; any other failure shows the error
     * layout, whose retry refreshes. Both end the refresh and load-more.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // isLoading is true only while a load-more is running. For example, if page 3 fails,
        // indexPage drops back to 2, so the next load-more asks for page 3 again.
        if (getViewRef().getRefreshLayout().isLoading()) {
            indexPage--;
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
        getViewRef().getRefreshLayout().finishRefresh(false);
        getViewRef().getRefreshLayout().finishLoadMore(false);
    }

    @Override
    public <T> void onSuccess(T data) {
        // Responses of other types are ignored here.
        if (data instanceof ResponseAccompanyBookList) {
            ResponseAccompanyBookList responseAccompanyBookList = (ResponseAccompanyBookList) data;
            if (null != responseAccompanyBookList.data.list) {
                // An empty page ends the refresh and load-more with no more data; an empty first
                // page also clears the rows and shows the empty state.
                if (responseAccompanyBookList.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    if (responseAccompanyBookList.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                        getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                    }
                    return;
                }
                // Only a first page clears the adapter, so a refresh starts from no rows, while
                // later pages go to setData without clearing.
                if (responseAccompanyBookList.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(responseAccompanyBookList.data.list);
                // Taken from the server's flag, not from the row count, so a short page that is
                // not marked last still allows load-more.
                canLoadMore = !responseAccompanyBookList.data.paging.isLastPage;
                if (canLoadMore) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getRefreshLayout().finishRefresh();
                // Replaces any empty or error layout shown by an earlier response.
                getViewRef().getStateView().showDataLayout();
            }
        }
    }

    /**
     * Only the back arrow, registered in inCreate, is handled here, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    /**
     * Hands this activity to the presenter base as its host.
     */
    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
