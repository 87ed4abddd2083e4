/*
 * Pairs a community comment request with the images uploaded for it.
 */
package com.lornebex.qinghu.teacher.data.bean;

import com.lornebex.qinghu.teacher.net.request.RequestCommunityComment;

import java.util.ArrayList;
import java.util.List;

public class CommunityTopicBean {
    private RequestCommunityComment communityComment;
    private List<UploadImgSBean> imgList = new ArrayList<>();

    /**
     * Leaves communityComment null and imgList as an empty list.
     */
    public CommunityTopicBean(){

    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show up
     * here, and a null list stays null.
     */
    public CommunityTopicBean(RequestCommunityComment communityComment, List<UploadImgSBean> imgList) {
        this.communityComment = communityComment;
        this.imgList = imgList;
    }

    public RequestCommunityComment getCommunityComment() {
        return communityComment;
    }

    public void setCommunityComment(RequestCommunityComment communityComment) {
        this.communityComment = communityComment;
    }

    public List<UploadImgSBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<UploadImgSBean> imgList) {
        this.imgList = imgList;
    }
}
