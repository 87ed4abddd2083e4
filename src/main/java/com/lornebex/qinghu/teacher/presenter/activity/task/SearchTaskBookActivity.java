/*
 * Shows the first page of book search results for the keyword passed in and turns a tap into a
 * choice. The tapped book is posted on the EventBus, a toast names it, result 101 is set and the
 * screen closes. On each load the state view goes from loading to data, empty or an error layout,
 * and a retry repeats the same search.
 */
package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.adapter.SearchResultAdapter;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The books found for the extra "search", to choose a task's book from: a tap sends the book with
 * event 106 (the search screen closes on it) and answers 101.
 */
public class SearchTaskBookActivity extends BaseActivity {

    private SearchResultAdapter mAdapter;
    private StateView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_task_book);
        // Read once, then captured by both the first load and the retry lambda, so every retry
        // searches for the same text.
        String search = getIntent().getStringExtra("search");
        TextView tvTitle = get(R.id.tv_title);
        tvTitle.setText(search);
        mStateView = get(R.id.state_view);
        RecyclerView recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                // The position is mapped back through the adapter, so the chosen book is the row
                // as it is currently listed.
                choose(mAdapter.getItem(position));
            }
        });
        bindSingleClicks(R.id.iv_title_back);
        mStateView.setRetryListener(() -> load(search));
        load(search);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    private void load(String search) {
        mStateView.showLoadingLayout();
        // Asks for page 1 with 20 items; nothing here requests further pages.
        mSubscriptions.add(new NetModule().provideDataManager().getSearchResult(search, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseSearchBookStore>() {
                    @Override
                    public void onNext(ResponseSearchBookStore response) {
                        // refreshData runs before either branch, so it also applies when nothing
                        // is found.
                        mAdapter.refreshData();
                        // A non-200 code, missing data, a missing list and an empty list all count
                        // as nothing found.
                        if (response.code == 200 && response.data != null && response.data.list != null
                                && !response.data.list.isEmpty()) {
                            mAdapter.setData(response.data.list);
                            mStateView.showDataLayout();
                        } else {
                            mStateView.showEmptyLayout("没有找到相关书籍");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure goes to the state view with its exception, not to the empty
                        // layout.
                        mStateView.showLayoutByException(e);
                    }
                }));
    }

    private void choose(ResponseSearchBookStore.SearchBookBean book) {
        // Uses the ADD_TASK_BOOK code with the book under the key "DATA", the same code and key
        // the publishing screen's subscriber checks.
        MessageEvent<ResponseSearchBookStore.SearchBookBean> event = new MessageEvent<>(IEventBusMsg.ADD_TASK_BOOK);
        event.add("DATA", book);
        EventBus.getDefault().post(event);
        UICToast.instance().showNormalToast("已选择《" + book.bookName + "》");
        // Set before finish, so the caller receives 101 when this screen closes.
        setResult(101);
        finish();
    }
}
