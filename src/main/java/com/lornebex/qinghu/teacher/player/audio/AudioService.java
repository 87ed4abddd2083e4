package com.lornebex.qinghu.teacher.player.audio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.player.audio.data.AudioChapter;
import com.lornebex.qinghu.teacher.presenter.service.audiotask.AudioProgressTask;

import java.io.IOException;

/**
 * Plays an audio book's chapters one after the other with a MediaPlayer; when a chapter ends the
 * next of the play queue (AudioUtil) follows. The service keeps the app running while the audio
 * plays; the player screen drives the playing through the static methods and reads its state
 * back from them.
 */
public class AudioService extends Service {

    private static MediaPlayer sPlayer;
    private static boolean sPrepared;
    private static boolean sPlaying;
    private static String sBookId;
    private static AudioChapter sChapter;
    private static AudioPlayStatusCallback sCallback;

    /**
     * The one listener told when playing starts or stops (a later one replaces it).
     */
    public static void registerPlayStatusCallback(AudioPlayStatusCallback callback) {
        sCallback = callback;
    }

    /**
     * Drops the listener if it is still this one.
     */
    public static void unregisterPlayStatusCallback(AudioPlayStatusCallback callback) {
        if (sCallback == callback) {
            sCallback = null;
        }
    }

    /**
     * Plays this chapter of the book from position (ms), in place of what was playing.
     */
    public static void play(Context context, String bookId, AudioChapter chapter, long position) {
        Context app = context.getApplicationContext();
        release();
        sBookId = bookId;
        sChapter = chapter;
        app.startService(new Intent(app, AudioService.class));
        MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(mp -> {
            sPrepared = true;
            mp.seekTo((int) position);
            mp.start();
            setPlaying(true);
        });
        player.setOnCompletionListener(mp -> {
            AudioChapter next = AudioUtil.getChapterBeside(sChapter.id, 1);
            if (next == null) {
                setPlaying(false);
            } else {
                play(app, sBookId, next, 0);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            failed();
            return true;
        });
        try {
            player.setDataSource(chapter.uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            failed();
        }
    }

    public static void pause() {
        if (sPrepared && sPlaying) {
            sPlayer.pause();
            setPlaying(false);
        }
    }

    public static void resume() {
        if (sPrepared && !sPlaying) {
            sPlayer.start();
            setPlaying(true);
        }
    }

    public static void seekTo(long position) {
        if (sPrepared) {
            sPlayer.seekTo((int) position);
        }
    }

    public static boolean isPlaying() {
        return sPlaying;
    }

    /**
     * Where the current chapter is, in ms (0 before it has loaded).
     */
    public static long getCurrentPosition() {
        return sPrepared ? sPlayer.getCurrentPosition() : 0;
    }

    /**
     * The book being listened to, or null.
     */
    public static String getBookId() {
        return sBookId;
    }

    /**
     * The chapter being listened to, or null.
     */
    public static AudioChapter getChapter() {
        return sChapter;
    }

    /**
     * Stops the audio and ends the service (another book is opened, or the user logs out).
     */
    public static void stopAudioPlayService(Context context) {
        if (sPlaying) {
            setPlaying(false);
        }
        release();
        sBookId = null;
        sChapter = null;
        context.stopService(new Intent(context, AudioService.class));
    }

    private static void failed() {
        UICToast.instance().showNormalToast("播放失败");
        release();
        if (sPlaying) {
            setPlaying(false);
        }
    }

    private static void setPlaying(boolean playing) {
        sPlaying = playing;
        if (playing) {
            AudioProgressTask.instance().start();
        } else {
            AudioProgressTask.instance().stop();
        }
        if (sCallback != null) {
            sCallback.onPlay(playing);
        }
    }

    private static void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        sPrepared = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
