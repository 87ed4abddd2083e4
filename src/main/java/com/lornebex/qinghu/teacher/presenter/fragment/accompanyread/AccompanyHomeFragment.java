/*
 * Drives the home screen of the accompany-read plans: a paged list of plans with row actions, plus
 * a top banner whose data also supplies the plan description link. Requests go through
 * `AccompanyReadModel`, and results come back into `onSuccess`, which picks a branch by the
 * response class; failures come back into `onError`. `indexPage` and `canLoadMore` are shared
 * between `refresh`, `loadMore` and both callbacks, so a page request, its success and its failure
 * must keep them in step. Two state views are used: `getStateView` covers the whole screen and
 * `getStateViewList` covers only the list area. The fragment is registered on EventBus in
 * `inViewCreated` and unregistered in `onDestroy`, and a refresh message reloads from page 1.
 */
package com.lornebex.qinghu.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.view.UICDialog;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.app.recoedlib.MobLogBean;
import com.app.recoedlib.MobRecord;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanTopBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.qinghu.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.qinghu.teacher.net.response.ResponseString;
import com.lornebex.qinghu.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.BookReportActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadBookListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadCheckPointListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadEditActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadPreviewActivity;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.fragment.accompanyread.AccompanyHomeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能说明：我的伴读计划 首页
 */
public class AccompanyHomeFragment extends FragmentPresenter<AccompanyReadModel, AccompanyHomeView> {

    /**
     * Current 1-based page: `refresh` sets it to 1, `loadMore` increments it, and `onError`
     * decrements it when a load-more fails.
     */
    private int indexPage = 1;
    /**
     * Page size sent with every list request: 5 plans per page.
     */
    private int COUNT = 5;
    /**
     * Set from the last non-empty page's `isLastPage`. It starts false, so a load-more before any
     * page has arrived just ends with no more data.
     */
    private boolean canLoadMore = false;
    /**
     * Filled from `ResponseAccompanyReadPlanTop`; while it is null, tapping the plan description
     * does nothing.
     */
    private AccompanyReadPlanTopBean mAccompanyReadPlanTopBean;

    @Override
    public Class<AccompanyHomeView> getRootViewClass() {
        return AccompanyHomeView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View rootView, Bundle savedInstanceState) {
        // Subscribes `onMessageEvent`; the matching unregister is in `onDestroy`, not in a
        // view-destroy callback.
        EventBus.getDefault().register(AccompanyHomeFragment.this);
        // Clicks on these two views are handled in `onClick` below, where each branch records an
        // event and opens a screen.
        bindSingleTimeClickListener(R.id.ll_to_submit_btn, R.id.ll_to_plan_description);
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                // Retry shows the full-screen loading layout before asking for page 1 again.
                getViewRef().getStateView().showLoadingLayout();
                refresh();
            }
        });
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
        getViewRef().getAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View v) {
                super.onChildClick(holder, position, v);
                AccompanyReadPlanBean item = getViewRef().getAdapter().getItem(position);
                switch (v.getId()) {
                    //停止，开始
                    case R.id.tv_control_2:
                        // Event 3408 is recorded only when `stopStatus` is 1; the request below is
                        // sent in either case.
                        if(1 == item.stopStatus) {
                            LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3408"));
                            MobRecord.getInstance().onEventApp(new MobLogBean("3408"));
                        }
                        getViewRef().getStateView().showLoadingLayout();
                        RequestControlAccompanyRead requestControlAccompanyRead = new RequestControlAccompanyRead();
                        requestControlAccompanyRead.id = item.id;
                        // Toggles the status: 1 becomes 0 and any other value becomes 1. The row
                        // position goes with the request and returns in
                        // `ResponseChangeComPlanStatus`, so only that row is updated.
                        requestControlAccompanyRead.stopStatus = (1 == item.stopStatus) ? 0 : 1;
                        getModelRef().putAccompanyReadStatus(requestControlAccompanyRead, position);
                        break;
                    //删除
                    case R.id.tv_delete_1:
                    case R.id.tv_delete_2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3407"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3407"));
                        // Deletion is not sent here; it waits for the confirmation dialog.
                        deleteDialog(item, position);
                        break;
                    //编辑
                    case R.id.tv_edit_1:
                    case R.id.tv_edit_2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3406"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3406"));
                        CompanyReadEditActivity.newInstance(getActivity(), item, 0);
                        break;
                    case R.id.tv_report_3:
                        MobRecord.getInstance().onEventApp(new MobLogBean("3423"));
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3423"));
                        BookReportActivity.newInstance(getActivity(), item.bookName, item.id, item.className);
                        break;
                    //数据分析
                    case R.id.tv_data_2:
                    case R.id.tv_data_3:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3409"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3409"));
                        CompanyReadCheckPointListActivity.newInstance(getActivity(), item);
                        break;
                }
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                MobRecord.getInstance().onEvent("3421");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3421"));
                AccompanyReadPlanBean item = getViewRef().getAdapter().getItem(position);
                CompanyReadPreviewActivity.newInstance(getContext(), item);
            }
        });
        // The top banner request goes first, then the loading layout is shown, then page 1 of the
        // list is requested; each reply takes its own branch in `onSuccess`.
        getModelRef().getCompanyReadPlanContent();
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }

    /**
     * 确认删除
     *
     * @param item
     * @param position
     */
    private void deleteDialog(AccompanyReadPlanBean item, int position) {
        // Index 0 is the first button, which confirms; the other button closes without a request.
        // A successful delete comes back as `ResponseString` with `DELETE_SUCCESS`, which triggers
        // `refresh`.
        new UICDialog.Builder(getContext())
                .setMessage("确定要删除该伴读计划吗？")
                .setButtons(new String[]{"确定", "取消"})
                .setClickListener((dlg, which) -> {
                    if (which == 0) {
                        getViewRef().getStateView().showLoadingLayout();
                        getModelRef().deleteAccompanyRead(item.id, position);
                    }
                })
                .create();
    }

    /**
     * Resets to page 1 and clears the refresh layout's no-more-data state so load-more works
     * again. `canLoadMore` keeps its old value until the next non-empty page arrives.
     */
    private void refresh() {
        indexPage = 1;
        getViewRef().getRefreshLayout().resetNoMoreData();
        getModelRef().getAccompanyReadList(indexPage, COUNT);
    }

    private void loadMore() {
        // For example, after page 2 of 5-item pages reports `isLastPage` false, this asks for page
        // 3; otherwise the footer switches to no-more-data without a request.
        if (canLoadMore) {
            ++indexPage;
            getModelRef().getAccompanyReadList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the plan-list refresh message is acted on; any other `what` value is ignored.
        if (messageEvent.what == IEventBusMsg.REFRESH_ACCOMPANY_READ_PLAN_LIST) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(AccompanyHomeFragment.this);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Errors hide both loading layouts, so the previous list stays visible, and end a
        // load-more; a failed page is asked for again.
        if (getViewRef().getRefreshLayout().isLoading()) {
            // For example, if loading page 3 fails, `indexPage` goes back to 2, so the next
            // load-more asks for page 3 again.
            indexPage--;
        }
        getViewRef().getRefreshLayout().finishLoadMore(false);
        getViewRef().getStateViewList().showDataLayout();
        getViewRef().getStateView().showDataLayout();
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAccompanyReadList) {
            ResponseAccompanyReadList result = (ResponseAccompanyReadList) t;
            // A null list changes nothing: no layout switch, and the refresh or load-more
            // indicator is not finished.
            if (result.data.list != null) {
                // An empty page keeps the outer layout (top banner) visible and ends the load-more
                // with no more data; an empty first page also clears the rows and shows the empty
                // message in the list area.
                if (result.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    getViewRef().getStateView().showDataLayout();
                    if (result.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                        getViewRef().getStateViewList().showLayoutByException(new EmptyException("暂无数据"));
                    }
                } else {
                    Log.e("test",""+result.data.paging.toString());
                    getViewRef().getRefreshLayout().finishRefresh();
                    if (result.data.paging.isFirstPage) {
                        // Only the first page clears the existing rows through `refreshData`
                        // before `setData` receives the new page.
                        getViewRef().getAdapter().refreshData();
                    }
                    getViewRef().getAdapter().setData(result.data.list);
                    // If `isLastPage` is false, `canLoadMore` becomes true and the footer stays
                    // able to load more; if it is true, the footer switches to no-more-data.
                    canLoadMore = !result.data.paging.isLastPage;
                    Log.e("test","canLoadMore-"+canLoadMore);
                    if (canLoadMore) {
                        getViewRef().getRefreshLayout().finishLoadMore();
                    } else {
                        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    getViewRef().getStateViewList().showDataLayout();
                    getViewRef().getStateView().showDataLayout();
                }
            }
        } else if (t instanceof ResponseChangeComPlanStatus) {
            ResponseChangeComPlanStatus responseChangeComPlanStatus = (ResponseChangeComPlanStatus) t;
            // Only the row at the returned position is updated with the new end time and remaining
            // days; the list is not reloaded.
            getViewRef().getAdapter().controlProgressItemStatus(responseChangeComPlanStatus.position, responseChangeComPlanStatus.data.endTime, responseChangeComPlanStatus.data.remainDays);
            getViewRef().getStateView().showDataLayout();
        } else if (t instanceof ResponseString) {
            ResponseString responseString = (ResponseString) t;
            // Other flags are ignored. A successful delete reloads from page 1, so the removed
            // plan disappears and paging restarts.
            if ("DELETE_SUCCESS".equals(responseString.flag)) {
                refresh();
            }
        } else if (t instanceof ResponseAccompanyReadPlanTop) {
            ResponseAccompanyReadPlanTop responseAccompanyReadPlanTop = (ResponseAccompanyReadPlanTop) t;
            // Kept for the plan description click, which opens this bean's `url`.
            mAccompanyReadPlanTopBean = responseAccompanyReadPlanTop.data;
            getViewRef().setTopText(mAccompanyReadPlanTopBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_to_submit_btn:
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3410"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3410"));
                CompanyReadBookListActivity.newInstance(getContext(), 0);
                break;
            case R.id.ll_to_plan_description:
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3405"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3405"));
                // Until the top banner data has loaded, the description screen is not opened.
                if (mAccompanyReadPlanTopBean != null) {
                    ImageLoaderActivity.newInstance(getContext(),"伴读计划介绍",mAccompanyReadPlanTopBean.url);
                }
            default:
                break;
        }
    }
}
