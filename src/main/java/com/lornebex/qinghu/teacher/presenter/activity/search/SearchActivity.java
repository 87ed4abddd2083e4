/*
 * Runs a search screen whose behaviour depends on the "type" extra: type 0 searches the book store
 * in place with paging, live results while typing, history and up to nine hot books; type 1 hands
 * the query to SearchTaskBookActivity; types 2 to 4 hand it to SearchResultByWebActivity and
 * close. Input, history taps, hot-book taps and result taps are wired in inCreate, and model
 * answers return through onSuccess, which routes each response class to the matching list in the
 * view. Paging state sits in indexPage and canLoadMore and is set from answered pages. The
 * activity is registered with EventBus between inCreate and inDestroy and closes itself on an
 * ADD_TASK_BOOK message.
 */
package com.lornebex.qinghu.teacher.presenter.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.SearchBean;
import com.lornebex.qinghu.teacher.data.behavior.BookInfoBehaviorBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.data.behavior.SearchBehaviorBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.model.activity.SearchModel;
import com.lornebex.qinghu.teacher.net.response.HotBooksResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.qinghu.teacher.presenter.activity.task.SearchTaskBookActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.SearchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends ActivityPresenter<SearchModel, SearchView> {


    /**
     * Page number of the last answered search page, starting at 1 and set back to 1 before each
     * new query.
     */
    private int indexPage = 1;
    /**
     * Taken from the last response's isLastPage; false until a page arrives, so a load-more before
     * that only shows "no more data".
     */
    private boolean canLoadMore = false;
    /**
     * Last query text, written into the search behaviour log in onSuccess.
     */
    public String mSearchStr;
    /**
     * Source marker passed on to BookInfoActivity and the logs; defaults to "1" when absent, and
     * only "2" changes the book info key.
     */
    private String from;
    /**
     * Search mode from the intent, 0 if missing; it picks the hint, the notice text, the history
     * set and what a search does.
     */
    private int type;
    /**
     * Passed through unchanged to SearchResultByWebActivity.
     */
    private String path;

    @Override
    public Class<SearchView> getRootViewClass() {
        return SearchView.class;
    }

    @Override
    public Class<SearchModel> getRootModelClass() {
        return SearchModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Paired with the unregister call in inDestroy.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = "1";
        }
        //初始化editText hint
        getViewRef().initSearchEtHint(type);

        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Pull-to-refresh clears the result adapter before reloading page 1 with the text now in
        // the box.
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getViewRef().getSearchResultAdapter().refreshData();
                refresh();
            }
        });

        // IME search action: an empty box shows the type-specific notice and consumes the action;
        // otherwise the search runs. For other actions, and after a search, false is returned so
        // default handling continues.
        getViewRef().getDeleteEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1029"));
                String searchStr = getViewRef().getSearchInputStr();
                if (TextUtils.isEmpty(searchStr)) {
                    UICToast.instance().showNormalToast(getViewRef().getNoticeMsg(type));
                    return true;
                }
                transToSearchResultActivity(searchStr);
            }
            return false;
        });

        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.tv_title_search, R.id.tv_clear_history});
        // In type 0 a history tap saves the entry again, resets the page, shows loading, passes
        // the text to setKeyWords and hides the keyboard; no search request is sent from this
        // handler. Other types go through transToSearchResultActivity.
        getViewRef().getHistorySearchAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder adapter, int position) {
                String searchStr = getViewRef().getHistorySearchAdapter().getItem(position).getContent();
                if (type == 0) {
                    indexPage = 1;
                    getModelRef().saveHistory(searchStr, type);
                    getViewRef().showSearchLoadingLayout();
                    getViewRef().setKeyWords(searchStr);
                    //隐藏键盘
                    hintKeyBorader();
                } else {
                    transToSearchResultActivity(searchStr);
                }
            }
        });
        getViewRef().getHotSearchAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder adapter, int position) {
                String bookInfoId = getViewRef().getHotSearchAdapter().getItem(position).id;
                // Any from other than "2", including the default "1", opens the book info with key
                // "1".
                String key = from.equals("2") ? "2" : "1";
                BookInfoActivity.goBookInfo(SearchActivity.this, key, bookInfoId);
            }
        });
        getViewRef().getSearchResultAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder adapter, int position) {
                String bookInfoId = getViewRef().getSearchResultAdapter().getItem(position).getBookInfoId();

                LogWriter.writeLog("BEH-", BookInfoBehaviorBean.getJsonSerial(from, bookInfoId));


                String key = from.equals("2") ? "2" : "1";
                BookInfoActivity.goBookInfo(SearchActivity.this, key, bookInfoId);

                EventBusManger.refreshBookShelf();
            }
        });

        // Only type 0 searches as the user types: each change asks for page 1 with 20 items, and
        // an emptied box hides the results instead.
        if (type == 0) {
            getViewRef().getDeleteEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                    String textStr = getViewRef().getSearchInputStr();
                    if (TextUtils.isEmpty(textStr)) {
                        getViewRef().hiddenSearchResultView();
                    } else {
                        mSearchStr = textStr;
                        // Asking for page 1 here does not touch indexPage; it is set when the
                        // answer arrives in onSuccess.
                        getModelRef().getSearchResult(textStr, 1, 20);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }

    private void loadMore() {
        if (canLoadMore) {
            // indexPage follows the answered page only, so a failed page is asked for again.
            getModelRef().getSearchResult(getViewRef().getSearchInputStr(), indexPage + 1, 20);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Starts a new query over from page 1 with the current box text, 20 items per page.
     */
    private void refresh() {
        indexPage = 1;
        getModelRef().getSearchResult(getViewRef().getSearchInputStr(), indexPage, 20);
    }

    /**
     * 搜索结果跳转
     */
    public final void transToSearchResultActivity(String searchStr) {
        // Types 2 to 4 pass query, type, path and from to the web result screen and close this
        // one; type 0 saves history, loads page 1 here and hides the keyboard; type 1 opens the
        // task-book search and waits for its answer in onActivityResult under request code 0. Any
        // other type only records the query.
        mSearchStr = searchStr;
        Intent mIntent = new Intent();
        switch (type) {
            case 2:
            case 3:
            case 4:
                mIntent.setClass(getContext(), SearchResultByWebActivity.class);
                mIntent.putExtra("search", searchStr);
                mIntent.putExtra("type", type);
                mIntent.putExtra("path", path);
                mIntent.putExtra("from", from);
                startActivity(mIntent);
                finish();
                break;
            case 0:
                //书城商品
                indexPage = 1;
                getModelRef().saveHistory(searchStr, 0);
                getModelRef().getSearchResult(searchStr, indexPage, 20);
                hintKeyBorader();

                break;
            case 1:
                //任务书
                mIntent.setClass(getContext(), SearchTaskBookActivity.class);
                mIntent.putExtra("search", searchStr);
                startActivityForResult(mIntent, 0);
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hintKeyBorader() {
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                if (currentFocus.getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.what) {
            case IEventBusMsg.ADD_TASK_BOOK:
                //添加任务书结束
                Log.e("test", "Add book search ADD_TASK_BOOK");
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * History for the current type reloads on each resume; hot books are asked for only in type 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getModelRef().getSearchList(type);
        if (type == 0) {
            //这里最多返回9个热门书籍
            getModelRef().getHotBooks(1, 9);

        }
    }

    /**
     * Request code 0 is the task-book search started from transToSearchResultActivity. Result
     * codes 101 and 1 are forwarded unchanged to this activity's caller and close it; any other
     * result keeps the search open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == 101) {
                    setResult(101);
                    finish();
                } else if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * SearchBean fills the history list, HotBooksResponse the hot list and ResponseSearchBookStore
     * the results; other types are ignored.
     */
    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof SearchBean) {
            SearchBean bean = (SearchBean) t;
            getViewRef().notifyHistorySearchList(bean.mHistorySearchBean);
        } else if (t instanceof HotBooksResponse) {
            HotBooksResponse hotBooksResponse = (HotBooksResponse) t;
            getViewRef().notifyHotSearchList(hotBooksResponse.data.list);
        } else if (t instanceof ResponseSearchBookStore) {
            ResponseSearchBookStore store = (ResponseSearchBookStore) t;
            // Example: an answer for page 3 that is not the last sets canLoadMore true and
            // indexPage 3, so the view is told it is a follow-on page and the next load-more asks
            // for page 4. A page 1 answer passes false instead.
            canLoadMore = !store.data.paging.isLastPage;
            indexPage = store.data.paging.indexPage;
            LogWriter.writeLog("BEH-", SearchBehaviorBean.getJsonSerial(from, mSearchStr));
            getViewRef().notifySearchResultList(indexPage != 1, canLoadMore, store);
        }
    }

    /**
     * Back closes the screen; the title search button applies the same empty check as the IME
     * action but logs only after it passes; clear-history hides the history section and deletes
     * the stored history for this type.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.tv_title_search:
                String searchStr = getViewRef().getSearchInputStr();
                if (TextUtils.isEmpty(searchStr)) {
                    UICToast.instance().showNormalToast(getViewRef().getNoticeMsg(type));
                    return;
                }
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1029"));
                transToSearchResultActivity(searchStr);

                break;

            case R.id.tv_clear_history:
                getViewRef().getHistorySearchLayout().setVisibility(View.GONE);
                getModelRef().clearAllHistoryByType(type);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // The view decides how to show the error.
        getViewRef().throwError(throwable);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
