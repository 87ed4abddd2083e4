/*
 * Server answer whose data is a single accompany-read info object.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadInfoBean;

public class ResponseAccompanyReadInfo extends BaseResponse {
    public AccompanyReadInfoBean data;
}
