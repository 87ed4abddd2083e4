/*
 * Holds one audio chapter: its listen url, that url's expiry time, and its content.
 */
package com.lornebex.qinghu.teacher.data.bean;

public class AudioChapterBean {
    public String audioListenUrl;
    //听书音频url
    public long audioListenUrlTime;
    //听书音频url过期销毁时间
    public String contentId;
    // 课本内容id
    public String contentsDetail;
    // 课本内容详情
}
