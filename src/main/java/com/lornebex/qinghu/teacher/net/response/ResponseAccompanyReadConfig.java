/*
 * Server answer whose data is the accompany-read configuration object, not a page.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AccompanyReadDefaultConfig;

public class ResponseAccompanyReadConfig extends BaseResponse {
    public AccompanyReadDefaultConfig data;
}
