/*
 * Server answer whose data is a plain list of preview checkpoints, without paging.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointBean;

import java.util.List;

public class ResponsePreviewCheckPoints extends BaseResponse {
    public List<ComPreviewCheckPointBean> data;
}
