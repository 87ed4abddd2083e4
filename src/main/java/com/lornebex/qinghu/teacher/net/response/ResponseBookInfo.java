package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.qinghu.teacher.data.bean.BookStoreBookStatus;

/**
 * A book of the store and its state for the user (status.audioListenId set: an audio book).
 */
public class ResponseBookInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public BookStoreBookInfo info;
        public BookStoreBookStatus status;
    }
}
