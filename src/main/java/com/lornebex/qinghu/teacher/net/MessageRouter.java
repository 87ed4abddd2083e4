package com.lornebex.qinghu.teacher.net;

import android.app.Activity;
import android.content.Intent;

import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.MessageListResponse.DataBean.MessageItemBean;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.activity.community.TopicTalkActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Opens the screen a message leads to, by its targetAction and targetId, and tells the server
 * which messages have been read.
 */
public class MessageRouter {
    private final DataManager dataManager = new NetModule().provideDataManager();

    /**
     * Returns true when the message led somewhere (then it is marked read): a homework task
     * ("Task_Homework"), a community topic ("Community_Topic") or an article ("Information").
     */
    public boolean goActivity(Activity activity, MessageItemBean item) {
        switch (item.targetAction) {
            case "Task_Homework":
                EasyWebActivity.newInstance(activity, WebUrlManager.getTaskDetailUrl(item.targetId, ""));
                break;
            case "Community_Topic":
                Intent intent = new Intent(activity, TopicTalkActivity.class);
                intent.putExtra("beCommentedId", item.targetId);
                activity.startActivity(intent);
                break;
            case "Information":
                EasyWebActivity.newInstance(activity, WebUrlManager.getInformationDetailUrl(item.targetId));
                break;
            default:
                return false;
        }
        List<MessageItemBean> items = new ArrayList<>();
        items.add(item);
        updateMessageStatus(items);
        return true;
    }

    /**
     * Marks the unread ones of these messages read on the server.
     */
    public void updateMessageStatus(List<MessageItemBean> items) {
        List<String> ids = new ArrayList<>();
        for (MessageItemBean item : items) {
            if (item.messageStatus == 0) {
                ids.add(item.id);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        dataManager.updateMessageStatus(ids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResponse>());
    }
}
