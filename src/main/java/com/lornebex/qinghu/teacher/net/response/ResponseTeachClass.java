/*
 * Server answer whose data is a plain, unpaged list of classes.
 */
package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.TeachClassBean;

import java.util.List;

public class ResponseTeachClass extends BaseResponse {
    public List<TeachClassBean> data;
}
