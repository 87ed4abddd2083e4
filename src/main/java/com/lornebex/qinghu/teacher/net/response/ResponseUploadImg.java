package com.lornebex.qinghu.teacher.net.response;

/**
 * Answer of a picture upload: data is the address of the stored picture.
 */
public class ResponseUploadImg extends BaseResponse {
    public String data;
}
