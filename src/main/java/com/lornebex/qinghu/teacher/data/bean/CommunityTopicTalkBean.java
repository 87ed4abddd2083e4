/*
 * Pairs a topic-talk request with the images uploaded for it, in the same shape as
 * CommunityTopicBean.
 */
package com.lornebex.qinghu.teacher.data.bean;

import com.lornebex.qinghu.teacher.net.request.RequestCommunityTopicTalk;

import java.util.ArrayList;
import java.util.List;

public class CommunityTopicTalkBean {
    private RequestCommunityTopicTalk requestCommunityTopicTalk;
    private List<UploadImgSBean> imgList = new ArrayList<>();

    /**
     * Leaves the request null and imgList as an empty list.
     */
    public CommunityTopicTalkBean(){

    }

    /**
     * Stores the given list itself rather than a copy. A null list stays null, so getImgList can
     * then return null.
     */
    public CommunityTopicTalkBean(RequestCommunityTopicTalk requestCommunityTopicTalk, List<UploadImgSBean> imgList) {
        this.requestCommunityTopicTalk = requestCommunityTopicTalk;
        this.imgList = imgList;
    }

    public RequestCommunityTopicTalk getRequestCommunityTopicTalk() {
        return requestCommunityTopicTalk;
    }

    public void setRequestCommunityTopicTalk(RequestCommunityTopicTalk requestCommunityTopicTalk) {
        this.requestCommunityTopicTalk = requestCommunityTopicTalk;
    }

    public List<UploadImgSBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<UploadImgSBean> imgList) {
        this.imgList = imgList;
    }
}
