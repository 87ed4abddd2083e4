/*
 * Shows one type of message as a paged list with pull-to-refresh and load-more. The type arrives
 * as the "index" argument set by instance(). loadData asks DataManager for a page on the io
 * scheduler and handles the result on the main thread, where it replaces or extends
 * MessageAdapter's list and updates the refresh indicators and the state view. mCurrentPage holds
 * the last page number the server returned and decides which page comes next. Item taps go through
 * MessageRouter, while items whose targetAction is "System_Account" are passed to it in bulk after
 * each load. Every request subscription is collected and cleared when the view is destroyed.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.MessageRouter;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.MessageListResponse;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageFragment extends Fragment {
    /**
     * Page size sent with every request.
     */
    private final int LIMIT = 20;
    /**
     * Last page index the server reported for a non-empty page. It starts at 1 and is left
     * unchanged by empty or failed loads.
     */
    private int mCurrentPage = 1;
    private StateView stateView;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private SmartRefreshLayout refreshLayout;

    @Inject
    protected DataManager dataManager;
    /**
     * Message type taken from the "index" argument; it stays 0 when no arguments were set.
     */
    private int messageType;

    private MessageRouter messageRouter;
    /** The requests of this view, ended with it. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Puts the type in the arguments rather than a field, so the type is still there when the
     * system recreates the fragment.
     */
    public static MessageFragment instance(int messageType) {
        MessageFragment messageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", messageType);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }


    /**
     * 反序列化时，必须要有一个空的构造函数，一般默认即可，如果写了带参数的构造函数，必须将空构造重写
     */
    public MessageFragment() {

    }

    private static final String TAG = "TestFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        // Injection has to run before the first loadData below, which needs dataManager.
        DaggerModelComponent.create().inject(this);
        messageRouter = new MessageRouter();
        stateView = view.findViewById(R.id.state_view);
        stateView.showLoadingLayout();
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        messageAdapter = new MessageAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                MessageListResponse.DataBean.MessageItemBean messageItem = messageAdapter.getItem(position);
                // System account items never open a screen. For any other item, the row is redrawn
                // as read only when the router reports it opened a screen and the item is still
                // unread (messageStatus 0).
                if (!"System_Account".equals(messageItem.targetAction) && messageRouter.goActivity(getActivity(), messageItem)) {
                    if (messageItem.messageStatus == 0) {
                        //非已读状态，加载完成需要
                        ((MessageAdapter.MessageViewHolder) holder).updateMessageStatus();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);


            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            messageType = bundle.getInt("index");
            Log.e(TAG, "onCreateView: Fragment\n" + messageType);
        }

        // The first load runs as the view is created, while the loading layout set above is
        // showing.
        loadData(false);
        return view;
    }

    /**
     * With isPullLoad the page is 1 + mCurrentPage, otherwise it is 1. Example: after page 1
     * loads, mCurrentPage is 1 and load-more requests page 2. Once the server answers with
     * indexPage 2, the next load-more requests page 3, while a refresh goes back to page 1.
     */
    public void loadData(boolean isPullLoad) {
        int currentPage = 1;
        if (isPullLoad) {
            currentPage = currentPage + mCurrentPage;
        }
        subscriptions.add(dataManager.getMsgList(UserConfig.getCurrentUser().userId, messageType, currentPage, LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<MessageListResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        stateView.showNetErrorLayout();
                    }

                    @Override
                    public void onNext(MessageListResponse messageListResponse) {
                        if (messageListResponse.data.list != null && messageListResponse.data.list.size() > 0) {
                            stateView.showDataLayout();
                            // The page index comes from the server rather than from the requested
                            // number. A page above 1 tells setData to append instead of replace.
                            mCurrentPage = messageListResponse.data.paging.indexPage;
                            // On the last page further load-more is turned off; otherwise the
                            // load-more indicator simply stops.
                            if (messageListResponse.data.paging.isLastPage) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            refreshLayout.finishRefresh();
                            messageAdapter.setData(messageListResponse.data.list, mCurrentPage > 1);
                            // Only this page's "System_Account" items are collected and sent to
                            // the router, since tapping them opens nothing.
                            List<MessageListResponse.DataBean.MessageItemBean> historyList=new ArrayList<>();
                            for(MessageListResponse.DataBean.MessageItemBean messageItemBean:messageListResponse.data.list){
                                if("System_Account".equals(messageItemBean.targetAction)){
                                    historyList.add(messageItemBean);
                                }
                            }
                            messageRouter.updateMessageStatus(historyList);
                        } else {
                            // An empty page ends both indicators; past the first page the list
                            // stays as it is.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // The empty tip and layout appear for an empty refresh, or whenever
                            // paging is missing. An empty load-more that has paging only gets the
                            // no-more-data state.
                            if (!isPullLoad || messageListResponse.data.paging == null) {
                                stateView.setTips("暂无消息！");
                                stateView.showEmptyLayout();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending the requests here keeps their callbacks from touching views that no longer exist.
        subscriptions.clear();
    }
}
