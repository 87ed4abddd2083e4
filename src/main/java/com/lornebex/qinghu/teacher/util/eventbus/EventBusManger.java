/*
 * Posts refresh events on the default EventBus as new MessageEvent objects, which subscribers tell
 * apart by an IEventBusMsg code in what. The three bookshelf methods differ only in the code they
 * send. The two methods that take a bean store it under the key "DATA", which a subscriber reads
 * back with get("DATA").
 */
package com.lornebex.qinghu.teacher.util.eventbus;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.qinghu.teacher.data.bean.ComQusNewBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件管理
 */
public class EventBusManger {

    /**
     * 刷新首页书籍
     */
    public static void refreshBookShelf() {
        MessageEvent what = new MessageEvent();
        what.what = IEventBusMsg.REFRESH_BOOKSHELF_BOOKS_COMMON;
        EventBus.getDefault().post(what);
    }

    /**
     * 刷新书架列表
     */
    public static void refreshBookShelfList() {
        MessageEvent what = new MessageEvent();
        what.what = IEventBusMsg.REFRESH_BOOKSHELF_BOOKS_BY_LOCALE;
        EventBus.getDefault().post(what);
    }

    /**
     * 刷新书架列表远程
     */
    public static void refreshBookShelfListByNet() {
        MessageEvent what = new MessageEvent();
        what.what = IEventBusMsg.REFRESH_BOOKSHELF_BOOKS;
        EventBus.getDefault().post(what);
    }

    /**
     * 刷新与我同读
     */
    public static void refreshAccompanyReadBook(AccompanyReadBookBean bean) {
        MessageEvent what = new MessageEvent();
        what.what = IEventBusMsg.REFRESH_ACCOMPANY_READ_BOOK;
        // The event is a raw MessageEvent, so any object fits here, and the receiver has to cast
        // the value it gets back to AccompanyReadBookBean.
        what.add("DATA", bean);
        EventBus.getDefault().post(what);
    }

    /**
     * 刷新与我同读列表
     */
    public static void refreshAccompanyReadPlanList() {
        MessageEvent what = new MessageEvent();
        what.what = IEventBusMsg.REFRESH_ACCOMPANY_READ_PLAN_LIST;
        EventBus.getDefault().post(what);
    }

    /**
     * 刷新与我同读题目
     */
    public static void refreshAccompanyPreviewQuestions(ComQusNewBean bean) {
        MessageEvent what = new MessageEvent();
        what.what = IEventBusMsg.REFRESH_ACCOMPANY_PREVIEW_QUESTIONS;
        what.add("DATA", bean);
        EventBus.getDefault().post(what);
    }
}
