/*
 * Server answer wrapping one page of book lists, each with an id, name and cover.
 */
package com.lornebex.qinghu.teacher.net.response;

/**
 * Home page: the selected book lists.
 */
public class BrilliantBookListResponse extends BaseResponse {
    public PageData<BookListBean> data;

    public static class BookListBean {
        public String id;
        public String name;
        public String coverUrl;
    }
}
