package com.lornebex.qinghu.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of one search type, newest first.
 */
public class SearchBean {
    public List<HistorySearchBean> mHistorySearchBean = new ArrayList<>();

    public static class HistorySearchBean {
        public String content;

        public String getContent() {
            return content;
        }
    }
}
