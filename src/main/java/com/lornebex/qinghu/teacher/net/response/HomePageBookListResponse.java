/*
 * Same shape as the other home-page lists: one page of BookStoreBookInfo.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;

/**
 * Home page: 全部图书.
 */
public class HomePageBookListResponse extends BaseResponse {
    public PageData<BookStoreBookInfo> data;
}
