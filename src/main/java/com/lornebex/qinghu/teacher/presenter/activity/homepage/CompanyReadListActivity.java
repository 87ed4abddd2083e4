/*
 * Shows the teacher's reading plans as a paged list, with pull-to-refresh and load-more, and acts
 * on each row. The model's asynchronous results all come back through onSuccess and onError.
 * inCreate wires the listeners, then asks for the top content and the first page. Row buttons open
 * the check points, edit or report screens, toggle the stop status or confirm a delete. A status
 * change updates one row in place, while a successful delete or an EventBus refresh message
 * reloads from page one. indexPage and canLoadMore are shared by refresh, loadMore and onSuccess.
 * EventBus registration in inCreate is paired with unregistering in onDestroy.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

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
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.qinghu.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.qinghu.teacher.net.response.ResponseString;
import com.lornebex.qinghu.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.AccompanyReadListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyReadListActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadListView> {
    /**
     * Page number of the last page requested, starting at 1; refresh resets it and loadMore
     * advances it.
     */
    private int indexPage = 1;
    /**
     * Page size sent with every list request.
     */
    private int COUNT = 5;
    /**
     * False until a successful page reports it is not the last one, so a load-more before any data
     * arrives just ends with no more data.
     */
    private boolean canLoadMore = false;
    /**
     * Null until the top content response arrives; the plan description button needs it.
     */
    private AccompanyReadPlanTopBean mAccompanyReadPlanTopBean;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CompanyReadListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadListView> getRootViewClass() {
        return AccompanyReadListView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Back, the add-plan entry and the plan description are routed to onClick below.
        bindSingleTimeClickListener(new int[]{R.id.iv_common_title_back, R.id.ll_to_submit_btn, R.id.ll_to_plan_description});
        // Retry covers the whole screen with the loading overlay again before reloading page one;
        // onSuccess or onError removes it.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getViewRef().getStateView().showLoadingLayout();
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
        getViewRef().getAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View view) {
                super.onChildClick(holder, position, view);
                // The row's plan bean, looked up by the adapter position passed to the click.
                AccompanyReadPlanBean accompanyReadPlanBean = getViewRef().getAdapter().getItem(position);
                switch (view.getId()) {
                    case R.id.tv_data_2:
                    case R.id.tv_data_3:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3409"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3409"));
                        CompanyReadCheckPointListActivity.newInstance(CompanyReadListActivity.this, accompanyReadPlanBean);
                        break;
                    case R.id.tv_control_2:
                        // Status 1 is the only case that records the 3408 event; the request is
                        // sent for either status.
                        if (1 == accompanyReadPlanBean.stopStatus) {
                            LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3408"));
                            MobRecord.getInstance().onEventApp(new MobLogBean("3408"));
                        }
                        // The overlay stays up until the status response or an error clears it.
                        getViewRef().getStateView().showLoadingLayout();
                        RequestControlAccompanyRead request = new RequestControlAccompanyRead();
                        request.id = accompanyReadPlanBean.id;
                        // Toggles the flag: a current status of 1 sends 0, and any other value (0,
                        // 2 and so on) sends 1.
                        request.stopStatus = 1 == accompanyReadPlanBean.stopStatus ? 0 : 1;
                        // The position goes with the request, and the ResponseChangeComPlanStatus
                        // branch of onSuccess updates the row at response.position.
                        getModelRef().putAccompanyReadStatus(request, position);
                        break;
                    case R.id.tv_delete_1:
                    case R.id.tv_delete_2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3407"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3407"));
                        // Nothing is deleted yet; the request is only sent from the dialog's
                        // confirm button.
                        deleteDialog(accompanyReadPlanBean, position);
                        break;
                    case R.id.tv_edit_1:
                    case R.id.tv_edit_2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3406"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3406"));
                        CompanyReadEditActivity.newInstance(CompanyReadListActivity.this, accompanyReadPlanBean, CompanyReadEditActivity.EDIT);
                        break;
                    case R.id.tv_report_3:
                        MobRecord.getInstance().onEventApp(new MobLogBean("3423"));
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3423"));
                        BookReportActivity.newInstance(CompanyReadListActivity.this, accompanyReadPlanBean.bookName, accompanyReadPlanBean.id, accompanyReadPlanBean.className);
                        break;
                }
            }
        });

        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                MobRecord.getInstance().onEvent("3421");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3421"));
                AccompanyReadPlanBean accompanyReadPlanBean = getViewRef().getAdapter().getItem(position);
                // A tap on the row itself, rather than on one of its buttons, opens the preview in
                // its "edit" mode.
                CompanyReadPreviewActivity.newInstance(getContext(),accompanyReadPlanBean);
            }
        });
        // Top content and the first list page are requested one after the other; each result is
        // told apart by its response type in onSuccess.
        getModelRef().getCompanyReadPlanContent();
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }

    /**
     * Builds the confirm dialog for deleting one plan. Button index 0 is the confirm button, so
     * only that choice sends the delete. A successful delete comes back as a ResponseString
     * flagged DELETE_SUCCESS and reloads the list.
     */
    private void deleteDialog(AccompanyReadPlanBean bean, int position) {
        new UICDialog.Builder(CompanyReadListActivity.this)
                .setMessage("确定要删除该伴读计划吗？")
                .setButtons(new String[]{"确定", "取消"})
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            getViewRef().getStateView().showLoadingLayout();
                            getModelRef().deleteAccompanyRead(bean.id, position);
                        }
                    }
                })
                .create();
    }

    /**
     * Starts again from page 1 and clears the refresh layout's no-more-data state, so load-more
     * works again after an earlier end of list. For example, after pages 1 to 3, a refresh asks
     * for page 1 with size 5.
     */
    private void refresh() {
        indexPage = 1;
        getViewRef().getRefreshLayout().resetNoMoreData();
        getModelRef().getAccompanyReadList(indexPage, COUNT);
    }

    /**
     * Asks for the next page only while the last response said more pages exist. Otherwise no
     * request is sent and the footer ends with no more data.
     */
    private void loadMore() {
        if (canLoadMore) {
            // Advanced before the request; onError steps it back if this load-more fails.
            indexPage++;
            getModelRef().getAccompanyReadList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Runs on the main thread because it touches views through refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other event type is ignored here.
        if (event.what == IEventBusMsg.REFRESH_ACCOMPANY_READ_PLAN_LIST) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in inCreate, so events stop reaching a finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any failure returns both state views to the data layout, so the loading overlay does not
     * stay over the list, and ends a load-more; a failed page is asked for again.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (getViewRef().getRefreshLayout().isLoading()) {
            // For example, a failed load-more for page 3 sets indexPage back to 2, so the next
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
            ResponseAccompanyReadList response = (ResponseAccompanyReadList) t;
            // A null list leaves the layouts exactly as they were.
            if (response.data.list != null) {
                // An empty page ends the load-more with no more data; an empty first page also
                // clears the rows and shows the empty message in the list state view.
                if (response.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    getViewRef().getStateView().showDataLayout();
                    if (response.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                        getViewRef().getStateViewList().showLayoutByException(new EmptyException("暂无数据"));
                    }
                    return;
                }
                Log.e("test", "" + response.data.paging.toString());
                getViewRef().getRefreshLayout().finishRefresh();
                // Clears earlier rows before the first page's rows are added, so a refresh
                // replaces the list instead of growing it; later pages go straight to setData.
                if (response.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(response.data.list);
                // For example, page 2 of 4 gives isLastPage false, so canLoadMore is true and the
                // footer stays open for page 3.
                canLoadMore = !response.data.paging.isLastPage;
                Log.e("test", "canLoadMore-" + canLoadMore);
                if (canLoadMore) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getStateViewList().showDataLayout();
                getViewRef().getStateView().showDataLayout();
            }
        } else if (t instanceof ResponseChangeComPlanStatus) {
            ResponseChangeComPlanStatus response = (ResponseChangeComPlanStatus) t;
            // Only the changed row's end time and remaining days are updated; the list is not
            // reloaded.
            getViewRef().getAdapter().controlProgressItemStatus(response.position, response.data.endTime, response.data.remainDays);
            getViewRef().getStateView().showDataLayout();

        } else if (t instanceof ResponseString) {
            ResponseString response = (ResponseString) t;
            // Other ResponseString flags are ignored here.
            if ("DELETE_SUCCESS".equals(response.flag)) {
                refresh();
            }
        } else if (t instanceof ResponseAccompanyReadPlanTop) {
            ResponseAccompanyReadPlanTop response = (ResponseAccompanyReadPlanTop) t;
            // Kept for the plan description button in onClick.
            mAccompanyReadPlanTopBean = response.data;
            getViewRef().setTopText(mAccompanyReadPlanTopBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_common_title_back:
                finish();
                break;
            case R.id.ll_to_submit_btn:
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3410"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3410"));
                // Opens the book list in its FROM_INIT mode to start a new plan.
                CompanyReadBookListActivity.newInstance(this, CompanyReadBookListActivity.FROM_INIT);
                break;
            case R.id.ll_to_plan_description:
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3405"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3405"));
                // the plan description is only known once the top content has loaded
                if (mAccompanyReadPlanTopBean != null) {
                    ImageLoaderActivity.newInstance(this,"伴读计划介绍",mAccompanyReadPlanTopBean.url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
