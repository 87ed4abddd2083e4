package com.lornebex.qinghu.teacher.net.response;

import java.util.List;

/**
 * One page of a paged list.
 */
public class PageData<T> {
    public List<T> list;
    public Paging paging;
}
