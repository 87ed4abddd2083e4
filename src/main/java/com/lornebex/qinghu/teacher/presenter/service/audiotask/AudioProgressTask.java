package com.lornebex.qinghu.teacher.presenter.service.audiotask;

import android.os.Handler;
import android.os.Looper;

import com.app.base.util.UICLog;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.player.audio.AudioService;
import com.lornebex.qinghu.teacher.player.audio.data.AudioChapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Records the listening progress on the server: while the audio plays, every 10 seconds and once
 * more when it stops, the book, chapter and position being listened to. Only a book on the user's
 * shelf has its progress recorded.
 */
public class AudioProgressTask {

    private static final long PERIOD = 10_000L;
    private static volatile AudioProgressTask instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            report();
            mHandler.postDelayed(this, PERIOD);
        }
    };
    private boolean mBookInShelf;
    private boolean mRunning;

    private AudioProgressTask() {
    }

    public static AudioProgressTask instance() {
        if (instance == null) {
            synchronized (AudioProgressTask.class) {
                if (instance == null) {
                    instance = new AudioProgressTask();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the book being listened to is on the user's shelf.
     */
    public void setBookInShelfStatus(boolean inShelf) {
        mBookInShelf = inShelf;
    }

    /**
     * The audio started playing.
     */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mTick, PERIOD);
        }
    }

    /**
     * The audio stopped playing: the position it stopped at is recorded.
     */
    public void stop() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mTick);
            report();
        }
    }

    private void report() {
        String bookId = AudioService.getBookId();
        AudioChapter chapter = AudioService.getChapter();
        if (!mBookInShelf || bookId == null || chapter == null) {
            return;
        }
        new NetModule().provideDataManager()
                .updateAudioProgress(bookId, chapter.id, AudioService.getCurrentPosition())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        UICLog.e("AudioProgressTask", String.valueOf(e));
                    }
                });
    }
}
