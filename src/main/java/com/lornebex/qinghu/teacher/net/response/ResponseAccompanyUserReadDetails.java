package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyUserReadDetailBean;

/**
 * The students' reading of a plan. Without page and pageSize the whole list is one page.
 */
public class ResponseAccompanyUserReadDetails extends BaseResponse {
    public PageData<AccompanyUserReadDetailBean> data;
}
