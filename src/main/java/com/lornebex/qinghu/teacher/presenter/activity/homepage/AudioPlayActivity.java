/*
 * Connects the screen to AudioService, which holds the book and chapter actually playing, while
 * this activity keeps its own chapter and start position for when the player holds another book or
 * nothing. inCreate picks the book from the extra or from the service and asks the model for its
 * info; onSuccess fills the play queue in AudioUtil, chooses the start chapter and position, and
 * starts a one-second tick. The tick, running while resumed, redraws the player state from the
 * service; the buttons and seek bar act on the service, or start this book at the chosen point
 * when the service holds another.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.AudioPlayModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAudioInfo;
import com.lornebex.qinghu.teacher.player.audio.AudioService;
import com.lornebex.qinghu.teacher.player.audio.AudioUtil;
import com.lornebex.qinghu.teacher.player.audio.data.AudioChapter;
import com.lornebex.qinghu.teacher.presenter.dialog.AudioAddBookDialog;
import com.lornebex.qinghu.teacher.util.openbook.AddBookToShelfTask;
import com.lornebex.qinghu.teacher.view.activity.AudioPlayView;

/**
 * The audio-book player: the book's cover and chapters, play and pause, the chapter before and
 * after, the seek bar, and adding the book to the shelf. It opens on where the user stopped
 * listening, or on the book already playing. Leaving a book that is not on the shelf offers to
 * add it (once a day per book).
 */
public class AudioPlayActivity extends ActivityPresenter<AudioPlayModel, AudioPlayView> {

    /**
     * Tick interval in milliseconds.
     */
    private static final long TICK = 1000;

    /**
     * The player of the book that is playing.
     */
    public static void newInstance(Activity activity) {
        activity.startActivity(new Intent(activity, AudioPlayActivity.class));
    }

    public static void newInstance(Context context, String audioBookId) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("audioBookId", audioBookId);
        context.startActivity(intent);
    }

    /**
     * Main-thread handler, so the tick may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after each run, so once posted it keeps going until removeCallbacks in
     * onPause or inDestroy.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showPlayer();
            mHandler.postDelayed(this, TICK);
        }
    };
    private String mBookId;
    private String mChapterId;
    /**
     * Where play starts while this book is not in the player: the saved position, or where the
     * user dropped the seek bar.
     */
    private long mStartPosition;
    /**
     * Set once the book info arrives; before that most clicks are ignored and leaving skips the
     * shelf offer.
     */
    private boolean mLoaded;
    /**
     * True while the user drags the seek bar, so the tick does not move the thumb under the
     * finger.
     */
    private boolean mTracking;

    @Override
    public Class<AudioPlayView> getRootViewClass() {
        return AudioPlayView.class;
    }

    @Override
    public Class<AudioPlayModel> getRootModelClass() {
        return AudioPlayModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mBookId = getIntent().getStringExtra("audioBookId");
        // With no extra the screen shows whatever book the service holds; with neither there is
        // nothing to show.
        if (TextUtils.isEmpty(mBookId)) {
            mBookId = AudioService.getBookId();
        }
        if (TextUtils.isEmpty(mBookId)) {
            finish();
            return;
        }
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.iv_title_right, R.id.iv_play);
        bindClickListener(R.id.iv_last, R.id.iv_next);
        getViewRef().getAudioPlayChapterAdapter().setOnChapterClickListener(chapter -> play(chapter.contentId, 0));
        getViewRef().getPlaySeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    getViewRef().setCurrentPositionTxtWhenPause(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                // A drag over this book's live playback seeks the service; otherwise the drop
                // point becomes the start position for the next play.
                if (isThisBookInPlayer()) {
                    AudioService.seekTo(seekBar.getProgress());
                } else {
                    mStartPosition = seekBar.getProgress();
                }
            }
        });
        getModelRef().getAudioInfo(mBookId);
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAudioInfo) {
            ResponseAudioInfo info = (ResponseAudioInfo) t;
            AudioUtil.setPlayQueue(info.data.listenUrlList);
            getViewRef().setInfo(info);
            if (TextUtils.isEmpty(info.data.currentContentId)) {
                // With no saved chapter the first chapter starts at 0; listenUrlList must hold at
                // least one entry here.
                mChapterId = info.data.listenUrlList.get(0).contentId;
                mStartPosition = 0;
            } else {
                mChapterId = info.data.currentContentId;
                mStartPosition = info.data.currentAudioTime;
            }
            mLoaded = true;
            // Removing first keeps a second load from running two ticks at once.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the tick stopped in onPause; before the info arrives, onSuccess starts it
        // instead.
        if (mLoaded) {
            mHandler.post(mTick);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void inDestroy() {
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    public void onClick(View v) {
        // Until loaded only the back arrow works, since the queue and the chapter are not known
        // yet.
        if (!mLoaded && v.getId() != R.id.iv_title_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_title_back:
                leave();
                break;
            case R.id.iv_title_right:
                if (getViewRef().isBookAlreadyInShelf()) {
                    UICToast.instance().showNormalToast("已在书架中");
                } else {
                    addToShelf(null);
                }
                break;
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.iv_last:
                playBeside(-1);
                break;
            case R.id.iv_next:
                playBeside(1);
                break;
        }
    }

    private boolean isThisBookInPlayer() {
        // True only when the service holds this book and a chapter; another book or an idle player
        // counts as false.
        return mBookId.equals(AudioService.getBookId()) && AudioService.getChapter() != null;
    }

    /**
     * Three cases: another book or none starts this book at mChapterId and mStartPosition; playing
     * pauses; paused resumes, and if playback still does not run, plays again from the seek bar's
     * position.
     */
    private void playOrPause() {
        if (!isThisBookInPlayer()) {
            play(mChapterId, mStartPosition);
        } else if (AudioService.isPlaying()) {
            AudioService.pause();
        } else {
            AudioService.resume();
            if (!AudioService.isPlaying()) {
                play(mChapterId, getViewRef().getPlaySeekBar().getProgress());
            }
        }
        showPlayer();
    }

    private void playBeside(int step) {
        // Step -1 on the first chapter or 1 on the last gives null, so the button does nothing.
        AudioChapter chapter = AudioUtil.getChapterBeside(mChapterId, step);
        if (chapter != null) {
            play(chapter.id, 0);
        }
    }

    /**
     * Unknown ids are ignored; the start position is shown at once rather than waiting for the
     * tick.
     */
    private void play(String contentId, long position) {
        AudioChapter chapter = AudioUtil.getAudioChapterById(contentId);
        if (chapter == null) {
            return;
        }
        AudioService.play(this, mBookId, chapter, position);
        showChapter(chapter);
        getViewRef().setCurPosition(position);
    }

    /**
     * Shows where the player is in this book: chapter, position, play or pause.
     */
    private void showPlayer() {
        if (!isThisBookInPlayer()) {
            getViewRef().setPlayPause(false);
            return;
        }
        // When the service's chapter differs from the shown one, the screen switches to it.
        if (!AudioService.getChapter().id.equals(mChapterId)) {
            showChapter(AudioService.getChapter());
        }
        getViewRef().setPlayPause(AudioService.isPlaying());
        // The position is read only while playing and not dragging, so a paused player keeps the
        // last shown or dragged value.
        if (!mTracking && AudioService.isPlaying()) {
            getViewRef().setCurPosition(AudioService.getCurrentPosition());
        }
    }

    private void showChapter(AudioChapter chapter) {
        mChapterId = chapter.id;
        getViewRef().setCurPlayItem(chapter.id);
        getViewRef().setMaxPosition(chapter.duration);
        getViewRef().setCurChapterName(chapter.title);
        getViewRef().notifyNextLastIcon(chapter.id);
    }

    /**
     * then runs only after a successful add; on failure a toast shows and the screen stays open.
     */
    private void addToShelf(Runnable then) {
        AddBookToShelfTask task = new AddBookToShelfTask();
        task.setCallback(new AddBookToShelfTask.Callback() {
            @Override
            public void doSuccess() {
                getViewRef().notifyAddBookStatus(true);
                UICToast.instance().showNormalToast("已加入书架");
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void doError(Throwable throwable) {
                UICToast.instance().showNormalToast("加入书架失败");
            }
        });
        task.updateBookShelf(mBookId);
    }

    /**
     * Leaving a book that is not on the shelf offers to add it first.
     */
    private void leave() {
        if (!mLoaded || getViewRef().isBookAlreadyInShelf()) {
            finish();
            return;
        }
        // Answer 1 adds the book and finishes after success; any other answer leaves at once.
        AudioAddBookDialog.instance().show(this, mBookId, (dialog, which) -> {
            if (which == 1) {
                addToShelf(this::finish);
            } else {
                finish();
            }
        });
    }
}
