package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.widget.slidebar.PlaceBean;

import java.util.List;

/**
 * The areas under one area (the provinces under none), for the area picker.
 */
public class ResponseGetAreas extends BaseResponse {
    public List<PlaceBean> data;
}
