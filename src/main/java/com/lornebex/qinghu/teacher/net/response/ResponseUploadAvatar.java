package com.lornebex.qinghu.teacher.net.response;

/**
 * Answer of the avatar upload: data is the address of the new avatar.
 */
public class ResponseUploadAvatar extends BaseResponse {
    public String data;
}
