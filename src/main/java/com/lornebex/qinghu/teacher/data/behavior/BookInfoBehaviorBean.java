/*
 * Each call builds a fresh entry stamped with the signed-in user's id and the current time in
 * epoch milliseconds, and returns it as a Gson JSON string.
 */
package com.lornebex.qinghu.teacher.data.behavior;

import com.google.gson.Gson;
import com.lornebex.qinghu.teacher.consts.UserConfig;

/**
 * Behaviour log of opening a book's details: where from and which book.
 */
public class BookInfoBehaviorBean {
    public String userId;
    public String from;
    public String bookInfoId;
    public long time;

    public static String getJsonSerial(String from, String bookInfoId) {
        BookInfoBehaviorBean bean = new BookInfoBehaviorBean();
        // With nobody signed in this id is null, and Gson by default leaves null fields out of the
        // JSON.
        bean.userId = UserConfig.getCurrentUser().userId;
        bean.from = from;
        bean.bookInfoId = bookInfoId;
        bean.time = System.currentTimeMillis();
        return new Gson().toJson(bean);
    }
}
