/*
 * Server answer with one page of videos, each with an id, a title, a cover and the address to
 * play.
 */
package com.lornebex.qinghu.teacher.net.response;

/**
 * Home page: the video courses.
 */
public class ResponseHomePageVideos extends BaseResponse {
    public PageData<VideoBean> data;

    public static class VideoBean {
        public String id;
        public String title;
        public String coverUrl;
        public String videoUrl;
    }
}
