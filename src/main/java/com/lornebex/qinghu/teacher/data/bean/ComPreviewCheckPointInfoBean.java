/*
 * Holds a checkpoint's content for preview: ids, book text and cover, video and ebook urls. Its
 * questions are AccompanyQuestionBean objects in a list that starts empty.
 */
package com.lornebex.qinghu.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class ComPreviewCheckPointInfoBean {
    public String checkpointsId;
    //课本检查点id
    public String bookId;
    //课本id
    public String companyReadTaskId;
    //同伴阅读任务id
    public String bookContent;
    //如果是故事书，跳转书架根据bookId检索
    //写背书内容
    public String coverUrl;
    //写背封面url
    public String videoUrl;
    //视频导读出处(例如：视频，朗读视频，亲子阅读视频，播音员视频 使用不同的播放器)
    public String bookInfoId;
    //课本id
    public String ebookUrl;
    //课本url
    public List<AccompanyQuestionBean> questionEvents = new ArrayList<>();
    //问题数据模型
}
