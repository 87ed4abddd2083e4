package com.lornebex.qinghu.teacher.data.bean;

import android.net.Uri;

/**
 * An image to show or upload: an uploaded one has its url, a picked local one its uri.
 */
public class UploadImgSBean {
    private String imgUrl;
    private Uri uri;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
