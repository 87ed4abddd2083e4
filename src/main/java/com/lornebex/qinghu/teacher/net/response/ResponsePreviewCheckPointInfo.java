/*
 * Server answer whose data is a single preview checkpoint info object.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointInfoBean;

public class ResponsePreviewCheckPointInfo extends BaseResponse {
    public ComPreviewCheckPointInfoBean data;
}
