/*
 * Server answer with one page of found books and its paging. A book is identified by bookInfoId,
 * which the getter exposes to callers.
 */
package com.lornebex.qinghu.teacher.net.response;

/**
 * One page of the books found for a keyword.
 */
public class ResponseSearchBookStore extends BaseResponse {
    public PageData<SearchBookBean> data;

    public static class SearchBookBean {
        public String bookInfoId;
        public String bookName;
        public String author;
        public String coverUrl;
        public String contentAbstract;

        public String getBookInfoId() {
            return bookInfoId;
        }
    }
}
