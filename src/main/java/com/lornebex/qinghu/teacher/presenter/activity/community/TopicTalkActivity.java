/*
 * Loads the talk for one commented item and lets the user answer it in a dialog. load fetches the
 * talk on an io thread and fills the header and list on the main thread, with StateView showing
 * loading, empty or error and a retry that calls load again. reply opens the dialog with a
 * CommunityTopicReplyBean naming whom to answer; the dialog hands the typed text to send, which
 * posts it and, on success, closes the dialog and calls load so the new answer appears.
 */
package com.lornebex.qinghu.teacher.presenter.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.CommunityTopicReplyBean;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseTopicTalks;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.adapter.TopicTalkAdapter;
import com.lornebex.qinghu.teacher.presenter.dialog.BookReviewReplyDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The talk under a community topic or comment (extra beCommentedId): the topic, then every answer,
 * oldest first. The reply bar answers the topic, a tap on an answer answers its writer, in the
 * reply box. After a reply the talk reloads, and the page that opened this answers 102.
 */
public class TopicTalkActivity extends BaseActivity {

    private final DataManager mDataManager = new NetModule().provideDataManager();
    private TopicTalkAdapter mAdapter;
    private StateView mStateView;
    private TextView tvTopicUser;
    private TextView tvTopicTitle;
    /**
     * From extra beCommentedId; the load and every reply use it.
     */
    private String mBeCommentedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_talk);
        mBeCommentedId = getIntent().getStringExtra("beCommentedId");
        mStateView = get(R.id.state_view);
        tvTopicUser = get(R.id.tv_topic_user);
        tvTopicTitle = get(R.id.tv_topic_title);
        RecyclerView recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TopicTalkAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                // A tapped row supplies its own id, writer id and writer name, so the reply is
                // addressed to that answer's writer.
                ResponseTopicTalks.TalkBean talk = mAdapter.getItem(position);
                reply(new CommunityTopicReplyBean(mBeCommentedId, talk.id, talk.userId, talk.userName,
                        getIntent().getIntExtra("type", 0)));
            }
        });
        mStateView.setRetryListener(this::load);
        bindSingleClicks(R.id.iv_title_back, R.id.tv_reply_bar);
        load();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.tv_reply_bar) {
            // The reply bar passes null for the row id and writer id; the name shown in the box is
            // read from the header as it currently stands.
            reply(new CommunityTopicReplyBean(mBeCommentedId, null, null, tvTopicUser.getText().toString(),
                    getIntent().getIntExtra("type", 0)));
        }
    }

    private void load() {
        mStateView.showLoadingLayout();
        mSubscriptions.add(mDataManager.getTopicTalks(mBeCommentedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTopicTalks>() {
                    @Override
                    public void onNext(ResponseTopicTalks response) {
                        // A failed code or missing data counts as empty, and the server message is
                        // shown in the empty layout.
                        if (response.code != 200 || response.data == null) {
                            mStateView.showEmptyLayout(response.message);
                            return;
                        }
                        tvTopicUser.setText(response.data.userName);
                        tvTopicTitle.setText(response.data.title);
                        mAdapter.refreshData();
                        mAdapter.setData(response.data.list);
                        mStateView.showDataLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors go to StateView, whose retry listener calls
                        // load again.
                        mStateView.showLayoutByException(e);
                    }
                }));
    }

    private void reply(CommunityTopicReplyBean target) {
        BookReviewReplyDialog dialog = new BookReviewReplyDialog();
        // The dialog is handed to send so it is closed only after the reply succeeds.
        dialog.setReplyObject("回复 " + target.getDialogUserName(), content -> send(target, content, dialog));
        dialog.show(getSupportFragmentManager(), "reply");
    }

    private void send(CommunityTopicReplyBean target, String content, BookReviewReplyDialog dialog) {
        RequestCommunityTopicTalk talk = new RequestCommunityTopicTalk();
        // Every field comes from the target built by the row tap or the reply bar.
        talk.beCommentedId = target.getCommentId();
        talk.content = content;
        talk.dialogId = target.getDialogId();
        talk.dialogUserId = target.getDialogUserId();
        mSubscriptions.add(mDataManager.sendTopicTalk(talk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // On failure the dialog stays open so the user can send again.
                        if (response.code != 200) {
                            UICToast.instance().showNormalToast(response.message);
                            return;
                        }
                        UICToast.instance().showNormalToast("回复成功");
                        dialog.dismiss();
                        // setResult(102) tells the opener the talk changed, even if the user then
                        // leaves with back.
                        setResult(102);
                        load();
                    }
                }));
    }
}
