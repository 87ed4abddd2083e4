/*
 * Server answer carrying one page of accompany-read checkpoints and their paging state.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;

public class ResponseAccompanyReadCheckpointList extends BaseResponse {
    public PageData<AccompanyReadCheckPointBean> data;
}
