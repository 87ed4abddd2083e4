/*
 * Collects a topic text and optional pictures, then uploads the pictures one after another before
 * publishing the topic with their addresses. mPictures is the one list that the picker result, the
 * delete button and the publish step share; showPictures redraws it and decides whether the picker
 * stays visible and how many more it may select. Publishing builds the request from the intent
 * extras communityId and type, then chains the uploads and the publish call on an io thread,
 * handling the reply on the main thread.
 */
package com.lornebex.qinghu.teacher.presenter.activity.community;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.CommunityTopicBean;
import com.lornebex.qinghu.teacher.data.bean.UploadImgSBean;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.request.RequestCommunityComment;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.adapter.UploadImgSAdapter;
import com.lornebex.qinghu.teacher.util.camera.SelectPicLayout;
import com.lornebex.qinghu.teacher.util.camera.SelectPicUtil;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Publishing a topic in a community (extra communityId): its text and, where the community shows
 * the picture entry (isShowIcon), up to three pictures from the album or the camera; type 1
 * publishes it pinned. The pictures are uploaded first. Once published, the community pages
 * reload (event 104) and the page that opened this answers 102.
 */
public class CommunityTopicActivity extends BaseActivity {

    /**
     * Cap applied both when adding picked pictures and when telling the picker how many more it
     * may select.
     */
    private static final int MAX_PICTURES = 3;

    private final DataManager mDataManager = new NetModule().provideDataManager();
    private final List<UploadImgSBean> mPictures = new ArrayList<>();
    private EditText etContent;
    private SelectPicLayout mSelectPicLayout;
    private UploadImgSAdapter mAdapter;
    /**
     * From extra isShowIcon; when false the picture grid and the picker stay hidden, so the topic
     * is text only.
     */
    private boolean mShowPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic);
        etContent = get(R.id.et_topic_content);
        mSelectPicLayout = get(R.id.select_pic_layout);
        RecyclerView rvPictures = get(R.id.rv_pictures);
        rvPictures.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new UploadImgSAdapter(this);
        rvPictures.setAdapter(mAdapter);
        mAdapter.addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View view) {
                if (view.getId() == R.id.iv_del) {
                    // Relies on adapter rows being in mPictures order, as handed over by
                    // showPictures.
                    mPictures.remove(position);
                    showPictures();
                }
            }
        });
        mShowPictures = getIntent().getBooleanExtra("isShowIcon", false);
        rvPictures.setVisibility(mShowPictures ? View.VISIBLE : View.GONE);
        showPictures();
        bindSingleClicks(R.id.iv_title_back, R.id.tv_title_right);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.tv_title_right) {
            publish();
        }
    }

    /**
     * The pictures picked in the album, or the photo taken.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // For the camera, the photo's Uri comes from SelectPicUtil rather than from the result
        // intent.
        if (requestCode == SelectPicUtil.CAMERA) {
            uris.add(SelectPicUtil.photoUri());
        } else if (requestCode == SelectPicUtil.ALBUM && data != null) {
            // A multi-select album result arrives as ClipData, a single pick only through getData,
            // so both are read.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // Picks beyond the cap are dropped without notice: with two pictures held and three
        // picked, only the first new one is kept.
        for (Uri uri : uris) {
            if (mPictures.size() < MAX_PICTURES) {
                UploadImgSBean picture = new UploadImgSBean();
                picture.setUri(uri);
                mPictures.add(picture);
            }
        }
        showPictures();
    }

    /**
     * Shows the pictures; the album and camera entries stay while fewer than three are picked.
     */
    private void showPictures() {
        mAdapter.refreshData();
        mAdapter.setData(mPictures);
        // Example: with the picture entry shown and one picture held, the picker stays and may
        // select two more; at three it is hidden.
        boolean canPick = mShowPictures && mPictures.size() < MAX_PICTURES;
        mSelectPicLayout.setVisibility(canPick ? View.VISIBLE : View.GONE);
        if (canPick) {
            SelectPicUtil.instance(this).setMaxSelectNum(MAX_PICTURES - mPictures.size());
        }
    }

    private void publish() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UICToast.instance().showNormalToast("请输入话题内容");
            return;
        }
        RequestCommunityComment comment = new RequestCommunityComment();
        comment.communityId = getIntent().getStringExtra("communityId");
        comment.content = content;
        // A missing type extra counts as 0.
        comment.top = getIntent().getIntExtra("type", 0);
        // The topic gets its own list, so deleting or adding pictures during the upload does not
        // change what is published.
        CommunityTopicBean topic = new CommunityTopicBean(comment, new ArrayList<>(mPictures));
        // concatMap uploads one picture at a time, in order; toList waits for all of them, and any
        // failed upload skips publishing and reaches the subscriber as an error. With no pictures,
        // toList emits an empty list at once and the topic is published directly.
        mSubscriptions.add(Observable.from(topic.getImgList())
                .concatMap(this::upload)
                .toList()
                .concatMap(uploaded -> mDataManager.publishCommunityTopic(topic))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // A non-200 code shows the server message and keeps the screen open so the
                        // user can publish again.
                        if (response.code != 200) {
                            UICToast.instance().showNormalToast(response.message);
                            return;
                        }
                        UICToast.instance().showNormalToast("发布成功");
                        EventBus.getDefault().post(new MessageEvent(IEventBusMsg.REFRESH_COMMUNITY_INDEX));
                        setResult(102);
                        finish();
                    }
                }));
    }

    /**
     * Uploads a picked picture; it then has its address.
     */
    private Observable<UploadImgSBean> upload(UploadImgSBean picture) {
        // The copied list holds the same picture objects as mPictures, so addresses set during an
        // attempt whose publish failed survive and those pictures are not uploaded again.
        if (!TextUtils.isEmpty(picture.getImgUrl())) {
            return Observable.just(picture);
        }
        byte[] image;
        // The whole picture is read into memory in 8 KB chunks; both streams close when the block
        // ends.
        try (InputStream in = getContentResolver().openInputStream(picture.getUri());
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            image = out.toByteArray();
        } catch (IOException e) {
            // Exceptions.propagate wraps the IOException unchecked; since upload runs inside
            // concatMap, Rx delivers it as onError.
            throw Exceptions.propagate(e);
        }
        return mDataManager.uploadImage(image, "picture.jpg").map(response -> {
            // A failed upload becomes an error that stops the chain before the topic is published.
            if (response.code != 200) {
                throw new IllegalStateException(response.message);
            }
            picture.setImgUrl(response.data);
            return picture;
        });
    }
}
