/*
 * Drives the audio player screen: it fills the cover, the blurred backdrop, the chapter title, the
 * times, the seek bar and the chapter list from a ResponseAudioInfo. It also keeps the play,
 * previous, next and bookshelf icons in step with player state. initView must run first, because
 * it creates the chapter adapter and the list header that setInfo and the other setters use.
 * setInfo then fills the adapter before any current-chapter or next/previous query reads it. Play
 * and shelf state live in the tags of ivPlay and ivTitleRight, and the backdrop is downloaded on a
 * background task, then blurred and set on the main thread.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.tool.UICScreenTool;
import com.app.base.util.image.BlurTool;
import com.app.base.widget.lv.NoScrollListView;
import com.app.base.widget.scroll.ContentScrollView;
import com.app.base.widget.scroll.ScrollLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AudioChapterBean;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.inject.modules.GlideApp;
import com.lornebex.qinghu.teacher.net.response.ResponseAudioInfo;
import com.lornebex.qinghu.teacher.player.audio.AudioUtil;
import com.lornebex.qinghu.teacher.player.audio.data.AudioChapter;
import com.lornebex.qinghu.teacher.presenter.adapter.AudioPlayChapterLvAdapter;
import com.lornebex.qinghu.teacher.presenter.service.audiotask.AudioProgressTask;
import com.lornebex.qinghu.teacher.widget.AudioPlayChapterHeaderView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("deprecation")
public class AudioPlayView extends BaseView {

    @BindView(R.id.iv_cover_bg)
    ImageView       ivCoverBg;
    @BindView(R.id.iv_title_right)
    ImageView       ivTitleRight;
    @BindView(R.id.tv_chapter_name)
    TextView        tvChapterName;
    @BindView(R.id.iv_cover)
    ImageView       ivCover;
    @BindView(R.id.tv_play_time)
    TextView        tvPlayTime;
    @BindView(R.id.seek_bar_play)
    SeekBar         playBar;
    @BindView(R.id.tv_total_time)
    TextView        tvTotalTime;
    @BindView(R.id.iv_play)
    ImageView       ivPlay;
    @BindView(R.id.iv_last)
    ImageView       ivLast;
    @BindView(R.id.iv_next)
    ImageView       ivNext;
    @BindView(R.id.scroll_layout)
    ScrollLayout    scrollLayout;
    @BindView(R.id.content_scroll_layout)
    ContentScrollView contentScrollView;
    @BindView(R.id.ll_top_player_view)
    LinearLayout llTopView;
    @BindView(R.id.audio_chapter_header_view)
    AudioPlayChapterHeaderView audioPlayChapterHeaderView;
    @BindView(R.id.list_view)
    NoScrollListView listView;
    /**
     * A second header instance created in code and added to the list, separate from the
     * layout-bound audioPlayChapterHeaderView; setInfo and onScrollFinished update both copies.
     */
    private AudioPlayChapterHeaderView mAudioPlayChapterHeaderView;
    private AudioPlayChapterLvAdapter  mAudioPlayChapterAdapter;

    /**
     * Length of the current chapter in the same unit passed to setMaxPosition, which divides it by
     * 1000 to get seconds for display.
     */
    private long mMaxPosition;//音频总时长
    /**
     * Non-null only while a backdrop download is in flight; setCoverBgByBlurImage checks it so
     * only one download runs at a time.
     */
    private LoadNetImageTask mLoadNetImageTask;//加载图片

    @Override
    protected void initView() {
        StatusBarTool.instance().translucentStatusBar(mActivity);
        StatusBarTool.instance().setStatusBarMode(mActivity, true);
        mAudioPlayChapterHeaderView = new AudioPlayChapterHeaderView(mActivity);
        listView.addHeaderView(mAudioPlayChapterHeaderView);
        mAudioPlayChapterAdapter = new AudioPlayChapterLvAdapter(mActivity);
        listView.setAdapter(mAudioPlayChapterAdapter);
        initScrollLayout();
    }

    public void initScrollLayout() {
        llTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the offsets are computed once, after layout has
                // given llTopView its real height.
                llTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The sheet's offset leaves room for the player area and the status bar: with a
                // 1920 px screen, a 700 px top view and a 60 px status bar, exitOffset is 1160.
                // The same value is used as the max offset, and setToOpen then places the sheet
                // there.
                int exitOffset = UICScreenTool.getScreenHeight() - llTopView.getHeight() - StatusBarTool.instance()
                        .getStatusBarHeight(mActivity);
                scrollLayout.setExitOffset(exitOffset);
                scrollLayout.setMaxOffset(exitOffset);
                scrollLayout.requestLayout();
                scrollLayout.invalidate();
                scrollLayout.setToOpen();
            }
        });
        scrollLayout.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onScrollProgressChanged(float currentProgress) {
                // Only a progress of exactly 0 shows the layout copy of the chapter header; any
                // other progress hides it.
                if (currentProgress == 0) {
                    audioPlayChapterHeaderView.setVisibility(View.VISIBLE);
                }else{
                    audioPlayChapterHeaderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildScroll(int top) {

            }

            @Override
            public void onScrollFinished(ScrollLayout.Status currentStatus) {
                // Stops the scrolling title in both header copies whenever a scroll settles.
                audioPlayChapterHeaderView.stopMarquee();
                mAudioPlayChapterHeaderView.stopMarquee();
            }
        });
    }

    //返回章节列表的适配器
    public final AudioPlayChapterLvAdapter getAudioPlayChapterAdapter() {
        return mAudioPlayChapterAdapter;
    }

    public void setInfo(ResponseAudioInfo responseAudioInfo) {
        // Shelf state is applied first, so the title icon and AudioProgressTask agree before the
        // rest of the screen is filled.
        notifyAddBookStatus(responseAudioInfo.data.bookshelf);
        //设置当前章节名称
        setCurChapterName(responseAudioInfo.data.currentContentsDetail);
        //设置播放的整本图书封面
        GlideApp.with(mActivity).load(responseAudioInfo.data.coverUrl)
                        .centerCrop().placeholder(R.drawable.ic_placeholder_cover)
                        .error(R.drawable.ic_default_cover).into(ivCover);
        //背景图片模糊
        Bitmap defaultBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_default_cover);
        // The bundled default cover is decoded so the blur task has an image to show if the
        // download fails.
        setCoverBgByBlurImage(mActivity, ivCoverBg, responseAudioInfo.data.coverUrl, defaultBmp);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCoverBg.getLayoutParams();
        layoutParams.width = UICScreenTool.getScreenWidth();
        // Sizes the backdrop to the screen width with a 102:146 aspect; on a 1080 px wide screen
        // the height is 1080*146/102 = 1545 after integer division.
        layoutParams.height = UICScreenTool.getScreenWidth() * 146 / 102;
        ivCoverBg.setLayoutParams(layoutParams);
        //设置图书名称
        mAudioPlayChapterHeaderView.setInfo(responseAudioInfo.data.bookName, responseAudioInfo.data.chapterCnt, responseAudioInfo.data.bookId);
        audioPlayChapterHeaderView.setInfo(responseAudioInfo.data.bookName, responseAudioInfo.data.chapterCnt, responseAudioInfo.data.bookId);
        //设置播放列表的数据
        mAudioPlayChapterAdapter.setData(responseAudioInfo.data.listenUrlList);
        //设置网络返回的当前播放
        if (TextUtils.isEmpty(responseAudioInfo.data.currentContentId)) {
            // With no current chapter from the server, playback starts at the first list entry at
            // position 0, so listenUrlList must hold at least one entry here. The adapter was
            // filled just above, so the current-chapter and first/last queries see this list.
            AudioChapterBean curChapter = responseAudioInfo.data.listenUrlList.get(0);
            setCurPlayItem(curChapter);
            setMaxPosition(curChapter.audioListenUrlTime);
            setCurPosition(0);
            setCurChapterName(curChapter.contentsDetail);
            notifyNextLastIcon(curChapter.contentId);
        } else {
            // Otherwise the server's chapter id, length and resume time are applied.
            mAudioPlayChapterAdapter.setCurrentChapter(responseAudioInfo.data.currentContentId);
            setMaxPosition(responseAudioInfo.data.audioListenUrlTime);
            setCurPosition(responseAudioInfo.data.currentAudioTime);
            setCurChapterName(responseAudioInfo.data.currentContentsDetail);
            notifyNextLastIcon(responseAudioInfo.data.currentContentId);
        }
    }

    public void setMaxPosition(long maxPosition) {
        // The null checks cover calls made after the binding has cleared the view fields.
        if (tvTotalTime != null) {
            // formatElapsedTime takes seconds, so the value is divided by 1000: 185000 becomes 185
            // and shows as 03:05.
            tvTotalTime.setText(DateUtils.formatElapsedTime(maxPosition / 1000));
        }
        if (playBar != null) {
            // The seek bar works in the raw unit rather than in seconds, so setCurPosition must
            // pass values in the same unit; the cast narrows the value to int range.
            playBar.setMax((int) maxPosition);
        }
        mMaxPosition = maxPosition;
    }

    public long getMaxPosition(){
        return mMaxPosition;
    }

    public void setCurPosition(long curPosition) {
        if (tvPlayTime != null) {
            tvPlayTime.setText(DateUtils.formatElapsedTime(curPosition / 1000));
        }
        if (playBar != null) {
            playBar.setProgress((int) curPosition);
        }
    }

    public void setCurPlayItem(AudioChapterBean audioChapterBean) {
        mAudioPlayChapterAdapter.setCurrentChapter(audioChapterBean);
    }

    /**
     * Looks the chapter up through AudioUtil and copies its fields into a bean for the adapter; an
     * unknown id leaves the current item unchanged.
     */
    public void setCurPlayItem(String contentId) {
        AudioChapter audioChapterById = AudioUtil.getAudioChapterById(contentId);
        if (audioChapterById != null) {
            AudioChapterBean chapterBean = new AudioChapterBean();
            chapterBean.audioListenUrl = audioChapterById.uri;
            chapterBean.audioListenUrlTime = audioChapterById.duration;
            chapterBean.contentId = audioChapterById.id;
            chapterBean.contentsDetail = audioChapterById.title;
            mAudioPlayChapterAdapter.setCurrentChapter(chapterBean);
        }
    }

    public void setPlayPause(boolean isPlay) {
        if (isPlay) {
            ivPlay.setImageResource(R.drawable.ic_audio_pause);
        } else {
            ivPlay.setImageResource(R.drawable.ic_audio_play);
        }
        // The tag holds the state that isPlaying reads back; before the first call the tag is null
        // and isPlaying reports false.
        ivPlay.setTag(isPlay);
    }

    public final boolean isPlaying() {
        if (ivPlay.getTag() == null)
            return false;
        return (boolean) ivPlay.getTag();
    }

    //暂停时单纯设置当前的播放时间
    public void setCurrentPositionTxtWhenPause(long curPosition) {
        // Only the time text changes here, and the seek bar keeps its value; while playing,
        // nothing happens at all.
        if (isPlaying())
            return;
        tvPlayTime.setText(DateUtils.formatElapsedTime(curPosition / 1000));
    }

    /**
     * 设置当前播放的章节名称
     */
    public void setCurChapterName(String chapterName) {
        if (TextUtils.isEmpty(chapterName)) {
            // INVISIBLE rather than GONE keeps the title's space, so the views around it do not
            // shift.
            tvChapterName.setVisibility(View.INVISIBLE);
        } else {
            tvChapterName.setVisibility(View.VISIBLE);
            tvChapterName.setText(chapterName);
        }
    }

    public void notifyNextLastIcon(String contentId) {
        // When the chapter is first in the queue, the previous button is greyed out and disabled;
        // when it is last, the next button is; a one-chapter queue disables both.
        if (mAudioPlayChapterAdapter.isFirstInPlayQueue(contentId)) {
            ivLast.setImageResource(R.drawable.ic_last);
            ivLast.setClickable(false);
        } else {
            ivLast.setImageResource(R.drawable.ic_last_check);
            ivLast.setClickable(true);
        }
        if (mAudioPlayChapterAdapter.isLastInPlayQueue(contentId)) {
            ivNext.setImageResource(R.drawable.ic_next);
            ivNext.setClickable(false);
        } else {
            ivNext.setImageResource(R.drawable.ic_next_check);
            ivNext.setClickable(true);
        }
    }

    //返回播放的进度条
    public SeekBar getPlaySeekBar() {
        return playBar;
    }

    @Override
    public void onPresenterDestroy() {
        super.onPresenterDestroy();
        // Only the reference is dropped; a download that has already started still runs to its
        // callback.
        mLoadNetImageTask = null;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_audio_play;
    }

    public void notifyAddBookStatus(boolean isInShelf) {
        if (isInShelf) {
            ivTitleRight.setImageResource(R.drawable.ic_add_book_check);
        }else {
            ivTitleRight.setImageResource(R.drawable.ic_add_book);
        }
        // The shelf state is also handed to the AudioProgressTask singleton. The tag stores it for
        // isBookAlreadyInShelf, which reports false while the tag is unset.
        AudioProgressTask.instance().setBookInShelfStatus(isInShelf);
        ivTitleRight.setTag(isInShelf);
    }

    public final boolean isBookAlreadyInShelf(){
        if (ivTitleRight.getTag() == null)
            return false;
        return (boolean) ivTitleRight.getTag();
    }

    private void setCoverBgByBlurImage(final Context context, final ImageView iv, final String coverUrl,
                                       Bitmap defaultMap) {
        // While a download is in flight, further calls are ignored and their URL is not loaded.
        // The callback clears the field so the next call can start a new task.
        if (mLoadNetImageTask == null) {
            mLoadNetImageTask = new LoadNetImageTask(coverUrl, defaultMap, new LoadNetImageTask.CallBack() {
                @Override
                public void loadSuccess(Bitmap bitmap) {
                    if (bitmap != null && iv != null) {
                        // Blurs on the main thread, since loadSuccess is called from
                        // onPostExecute.
                        iv.setImageBitmap(BlurTool.getBlurImage(context, bitmap));
                    }
                    mLoadNetImageTask = null;
                }
            });
            mLoadNetImageTask.execute();
        }
    }

    /**
     * Static, so it holds no implicit reference to AudioPlayView; results reach the view only
     * through the CallBack.
     */
    private static class LoadNetImageTask extends AsyncTask<Void, Void, Bitmap> {

        private String   mUrl;
        private CallBack mCallBack;
        private Bitmap mDefaultBitmap;

        public LoadNetImageTask(String url, Bitmap defaultMap, CallBack callBack) {
            mUrl = url;
            mCallBack = callBack;
            mDefaultBitmap = defaultMap;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A malformed URL leaves myFileUrl null and the method returns null; any I/O failure
            // below also ends in null.
            URL myFileUrl = null;
            try {
                myFileUrl = new URL(mUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (myFileUrl != null) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which also leads to the
                    // default bitmap.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and substitutes the default bitmap for a null result, so on
            // failure the callback receives the fallback cover.
            if (bitmap == null)
                mCallBack.loadSuccess(mDefaultBitmap);
            else
                mCallBack.loadSuccess(bitmap);
        }

        public interface CallBack {
            void loadSuccess(Bitmap bitmap);
        }
    }
}
