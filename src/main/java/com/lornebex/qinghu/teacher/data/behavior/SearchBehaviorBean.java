/*
 * getJsonSerial fills a fresh entry with the current user's id, the source, the keyword and the
 * epoch-millisecond time, then serialises it with Gson.
 */
package com.lornebex.qinghu.teacher.data.behavior;

import com.google.gson.Gson;
import com.lornebex.qinghu.teacher.consts.UserConfig;

/**
 * Behaviour log of a search: where it started (from) and the keyword.
 */
public class SearchBehaviorBean {
    public String userId;
    public String from;
    public String keyword;
    public long time;

    public static String getJsonSerial(String from, String keyword) {
        SearchBehaviorBean bean = new SearchBehaviorBean();
        // This is null when nobody is signed in, so the field is left out of the JSON.
        bean.userId = UserConfig.getCurrentUser().userId;
        bean.from = from;
        bean.keyword = keyword;
        bean.time = System.currentTimeMillis();
        return new Gson().toJson(bean);
    }
}
