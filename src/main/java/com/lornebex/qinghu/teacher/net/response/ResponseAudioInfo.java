package com.lornebex.qinghu.teacher.net.response;

import com.lornebex.qinghu.teacher.data.bean.AudioChapterBean;

import java.util.List;

/**
 * An audio book with its chapters and where the user stopped listening (currentContentId empty:
 * not started).
 */
public class ResponseAudioInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public String bookId;
        public String bookName;
        public String coverUrl;
        public int chapterCnt;
        /**
         * Whether the book is on the user's shelf.
         */
        public boolean bookshelf;
        public List<AudioChapterBean> listenUrlList;
        public String currentContentId;
        public String currentContentsDetail;
        public long audioListenUrlTime;
        public long currentAudioTime;
    }
}
