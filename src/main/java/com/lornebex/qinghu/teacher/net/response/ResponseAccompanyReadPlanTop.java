/*
 * Server answer whose data is one AccompanyReadPlanTopBean, not a list.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanTopBean;

public class ResponseAccompanyReadPlanTop extends BaseResponse {
    public AccompanyReadPlanTopBean data;
}
