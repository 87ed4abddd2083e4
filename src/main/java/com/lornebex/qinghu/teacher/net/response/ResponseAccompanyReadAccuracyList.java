package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadAccuracyRateBean;

/**
 * The questions of one checkpoint with the share of right answers.
 */
public class ResponseAccompanyReadAccuracyList extends BaseResponse {
    public PageData<AccompanyReadAccuracyRateBean> data;
}
