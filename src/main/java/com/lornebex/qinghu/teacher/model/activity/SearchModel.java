/*
 * Serves the search screen two kinds of data: book-store search results and hot books from the
 * server, and a search history per type stored in UICSpTool as a JSON list of strings under the
 * key search_history_<type>. Results reach the listener through the BaseModel notify methods, as a
 * response object, a SearchBean of history, or a Throwable. Both network calls are registered with
 * addSubscription and return without a request when the NetFilter check holds. Saving, listing and
 * clearing all find their entry through historyKey, and saving and listing read it through
 * readHistory, so for one type they touch the same stored value.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.tool.UICSpTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornebex.qinghu.teacher.data.bean.SearchBean;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.response.HotBooksResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The search screen: the book-store search and its hot books from the server, and the search
 * history of each search type, kept on the device (newest first, at most MAX_HISTORY words).
 */
public class SearchModel extends BaseModel {

    /**
     * Cap on stored words per type: with 10 words saved, a new eleventh word pushes the oldest one
     * off the end.
     */
    private static final int MAX_HISTORY = 10;

    @Inject
    protected DataManager manager;

    public SearchModel() {
        // Injection must happen here because every network method calls manager.
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Puts the word first in the history of this type; a word already there moves up.
     */
    public void saveHistory(String content, int type) {
        // A null or empty word returns early, so saveHistory never adds a blank entry.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<String> history = readHistory(type);
        // Removing first keeps each word once: history [b, a] plus a becomes [a, b], not [a, b,
        // a].
        history.remove(content);
        history.add(0, content);
        // Trims from the tail, which holds the oldest words, until at most MAX_HISTORY remain.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // Writes the whole list back as JSON, replacing the earlier entry of this type.
        UICSpTool.getInstance().put(historyKey(type), new Gson().toJson(history));
    }

    /**
     * Notifies the history of this type as a SearchBean.
     */
    public void getSearchList(int type) {
        // Items follow the stored order, newest first; with no history no item is added before the
        // bean is notified.
        SearchBean bean = new SearchBean();
        for (String content : readHistory(type)) {
            SearchBean.HistorySearchBean item = new SearchBean.HistorySearchBean();
            item.content = content;
            bean.mHistorySearchBean.add(item);
        }
        notifySuccess(bean);
    }

    public void clearAllHistoryByType(int type) {
        // An empty value is enough to clear, because readHistory turns an empty entry into an
        // empty list.
        UICSpTool.getInstance().put(historyKey(type), "");
    }

    public void getSearchResult(String keyword, int page, int pageSize) {
        // When the network filter blocks, nothing is notified, so the listener gets neither
        // success nor error.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.getSearchResult(keyword, page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseSearchBookStore>() {
                    @Override
                    public void onError(Throwable e) {
                        // Lets BaseSubscriber handle the error first, then reports the same
                        // Throwable to the listener.
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseSearchBookStore response) {
                        // Success needs code 200 and non-null data; otherwise the server message,
                        // or null when the response itself is null, becomes the Throwable's
                        // message.
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new Throwable(response == null ? null : response.message));
                        }
                    }
                }));
    }

    public void getHotBooks(int page, int pageSize) {
        // Same blocking rule as getSearchResult: a blocked network ends the call with no
        // notification.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.getHotBooks(page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HotBooksResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(HotBooksResponse response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new Throwable(response == null ? null : response.message));
                        }
                    }
                }));
    }

    /**
     * Each type gets its own entry, for example type 2 reads and writes search_history_2.
     */
    private static String historyKey(int type) {
        return "search_history_" + type;
    }

    /**
     * Returns a new list that saveHistory edits in place; an unset or cleared entry gives a fresh
     * empty ArrayList.
     */
    private static List<String> readHistory(int type) {
        String json = UICSpTool.getInstance().get(historyKey(type), "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
