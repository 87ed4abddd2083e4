/*
 * Wraps one page of BookStoreBookInfo entries and their paging in a server answer.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;

/**
 * Home page: 听书.
 */
public class HomePageAudioBookListResponse extends BaseResponse {
    public PageData<BookStoreBookInfo> data;
}
