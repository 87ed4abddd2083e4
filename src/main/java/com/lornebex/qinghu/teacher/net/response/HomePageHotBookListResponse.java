/*
 * Holds one page of BookStoreBookInfo, whose paging tells whether more pages follow.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;

/**
 * Home page: 热门图书.
 */
public class HomePageHotBookListResponse extends BaseResponse {
    public PageData<BookStoreBookInfo> data;
}
