package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.BookShelfListBean;

/**
 * The user's shelf on the server.
 */
public class ResponseBookShelfList extends BaseResponse {
    public BookShelfListBean data;
}
