/*
 * Server answer carrying one page of accompany-read books with their paging.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadBookBean;

public class ResponseAccompanyBookList extends BaseResponse {
    public PageData<AccompanyReadBookBean> data;
}
