/*
 * Server answer carrying one page of accompany-read plans with paging.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;

public class ResponseAccompanyReadList extends BaseResponse {
    public PageData<AccompanyReadPlanBean> data;
}
