package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.SchoolBean;

/**
 * One page of the schools of a town whose names contain the search text.
 */
public class ResponseGetSchools extends BaseResponse {
    public PageData<SchoolBean> data;
}
