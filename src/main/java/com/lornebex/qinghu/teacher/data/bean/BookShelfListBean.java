/*
 * Wraps a list of shelf entries. The no-arg constructor keeps an empty list, and the other
 * constructor stores the given list itself.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class BookShelfListBean {

    public List<BookShelfBean> list = new ArrayList<>();

    public BookShelfListBean() {

    }

    public BookShelfListBean(List<BookShelfBean> list) {
        this.list = list;
    }
}
