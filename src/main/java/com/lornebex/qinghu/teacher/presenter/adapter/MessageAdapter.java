/*
 * Binds messages to rows and lets a row be marked read in place. The holder keeps the bean it last
 * bound, so updateMessageStatus changes that bean's status and hides the dot. A later rebind of
 * the same bean therefore still shows it as read. The two-argument setData chooses between a fresh
 * list and an appended page by calling refreshData first or not.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.response.MessageListResponse.DataBean.MessageItemBean;

import java.util.List;

/**
 * Rows of the message centre: title, content, time, and a dot while the message is unread.
 */
public class MessageAdapter extends AdapterPresenter<MessageItemBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * append false replaces the rows, true adds the page after them.
     */
    public void setData(List<MessageItemBean> list, boolean append) {
        if (!append) {
            // Skipping this step on a reload would put the new first page after the rows already
            // shown.
            refreshData();
        }
        setData(list);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent, R.layout.item_message, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((MessageViewHolder) holder).setData(getItem(position));
    }

    /**
     * Being public and static, the holder can be kept by code outside the adapter that calls
     * updateMessageStatus.
     */
    public static class MessageViewHolder extends BaseViewHolder<MessageItemBean> {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;
        private View vUnread;
        private MessageItemBean mItem;

        public MessageViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvTitle = get(R.id.tv_message_title);
            tvContent = get(R.id.tv_message_content);
            tvTime = get(R.id.tv_message_time);
            vUnread = get(R.id.v_message_unread);
        }

        @Override
        public void setData(MessageItemBean data) {
            mItem = data;
            tvTitle.setText(data.title);
            tvContent.setText(data.content);
            tvTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", data.createTime));
            // Status 0 shows the unread dot; any other value hides it.
            vUnread.setVisibility(data.messageStatus == 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows the row's message as read.
         */
        public void updateMessageStatus() {
            // Needs an earlier setData, because mItem is null until the row has been bound once.
            mItem.messageStatus = 1;
            vUnread.setVisibility(View.GONE);
        }
    }
}
