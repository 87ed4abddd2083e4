/*
 * Binds a topic's talk rows with an anonymous holder, one line for the writer and one for the
 * content.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.response.ResponseTopicTalks.TalkBean;

/**
 * The talk under a topic: who wrote (and whom they answered) and what.
 */
public class TopicTalkAdapter extends AdapterPresenter<TalkBean> {

    public TopicTalkAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<TalkBean>(parent, R.layout.item_topic_talk, viewType) {
            private TextView tvUser;
            private TextView tvContent;

            @Override
            protected void initView() {
                tvUser = get(R.id.tv_talk_user);
                tvContent = get(R.id.tv_talk_content);
            }

            @Override
            public void setData(TalkBean data) {
                // With no reply target only the writer shows; with one, the line reads writer 回复
                // target, e.g. user A answering user B gives "A 回复 B".
                tvUser.setText(TextUtils.isEmpty(data.dialogUserName)
                        ? data.userName : data.userName + " 回复 " + data.dialogUserName);
                tvContent.setText(data.content);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // The raw unchecked call is fine because each holder here is the TalkBean holder above.
        holder.setData(getItem(position));
    }
}
