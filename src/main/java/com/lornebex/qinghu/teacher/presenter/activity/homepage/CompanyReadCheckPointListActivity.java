/*
 * Lists the checkpoints of one reading plan for its class, page by page, ten at a time, using the
 * plan passed in the intent. The plan's id and classId go with every request. Refresh, load-more
 * and retry feed onSuccess and onError, which share indexPage and canLoadMore to keep the adapter,
 * refresh layout and state view in step. Tapping a row copies the plan's task and class fields
 * onto that checkpoint and opens its detail screen, while this list stays open.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadCheckpointList;
import com.lornebex.qinghu.teacher.view.activity.AccompanyReadCheckPointListView;

public class CompanyReadCheckPointListActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadCheckPointListView> {

    /**
     * Page number of the last request. refresh resets it to 1, loadMore increments it, and onError
     * steps it back after a failed load-more.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * False until onSuccess sees a non-empty page that is not marked last.
     */
    private boolean canLoadMore = false;
    /**
     * Must be set before any request, because refresh, loadMore and row clicks all read its
     * fields.
     */
    private AccompanyReadPlanBean mAccompanyReadPlanBean;

    @Override
    public Class<AccompanyReadCheckPointListView> getRootViewClass() {
        return AccompanyReadCheckPointListView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    /**
     * The plan is serialized under "DATA", the same key inCreate reads back.
     */
    public static void newInstance(Context context, AccompanyReadPlanBean data) {
        Intent intent = new Intent(context, CompanyReadCheckPointListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mAccompanyReadPlanBean = (AccompanyReadPlanBean) getIntent().getExtras().getSerializable("DATA");
        // With no plan, the screen shows a toast and closes before any listener or request is set
        // up, since those would read the plan's fields.
        if (mAccompanyReadPlanBean == null) {
            UICToast.instance().showNormalToast("传递数据有问题了");
            finish();
            return;
        }
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                AccompanyReadCheckPointBean item = getViewRef().getAdapter().getItem(position);
                // The checkpoint bean has to carry the plan's task id and class before it is
                // serialized. The detail screen titles itself from className.
                item.companyReadTaskId = mAccompanyReadPlanBean.id;
                item.classId = mAccompanyReadPlanBean.classId;
                item.className = mAccompanyReadPlanBean.className;
                // The list is not finished here, so going back returns to it with its rows kept.
                CompanyReadDataInfoActivity.newInstance(CompanyReadCheckPointListActivity.this, item);
            }
        });
        bindSingleTimeClickListener(R.id.iv_title_back);
        // Requests page 1 once the plan is known and every listener is attached.
        refresh();
    }

    /**
     * Resetting to page 1 makes the response's isFirstPage flag clear the adapter in onSuccess.
     */
    private void refresh() {
        indexPage = 1;
        getModelRef().getAccompanyReadCheckpointList(mAccompanyReadPlanBean.id, mAccompanyReadPlanBean.classId, indexPage, COUNT);
    }

    /**
     * For example, after page 1 arrives with isLastPage false, this asks for page 2 for the same
     * plan and class. Otherwise it only shows the no-more-data footer.
     */
    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getAccompanyReadCheckpointList(mAccompanyReadPlanBean.id, mAccompanyReadPlanBean.classId, indexPage, COUNT);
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
        // A failure during load-more rolls back the page number. For example, if page 2 fails,
        // indexPage returns to 1, so the next load-more asks for page 2 again.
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
        // Responses of other types are ignored.
        if (data instanceof ResponseAccompanyReadCheckpointList) {
            ResponseAccompanyReadCheckpointList responseAccompanyReadCheckpointList = (ResponseAccompanyReadCheckpointList) data;
            if (null != responseAccompanyReadCheckpointList.data.list) {
                // An empty page ends the refresh and load-more with no more data; an empty first
                // page also clears the rows and shows the empty state.
                if (responseAccompanyReadCheckpointList.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    if (responseAccompanyReadCheckpointList.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                        getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                    }
                    return;
                }
                // Only a first page clears old rows, so a refresh does not leave rows from the
                // previous list behind.
                if (responseAccompanyReadCheckpointList.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(responseAccompanyReadCheckpointList.data.list);
                // Taken from the server's isLastPage flag, not from the page size, so a short page
                // that is not marked last still allows load-more.
                canLoadMore = !responseAccompanyReadCheckpointList.data.paging.isLastPage;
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
     * Only the back arrow, bound in inCreate, is handled, and it closes the screen.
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

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
