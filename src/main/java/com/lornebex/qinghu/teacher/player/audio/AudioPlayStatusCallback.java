package com.lornebex.qinghu.teacher.player.audio;

/**
 * Told whenever the audio starts or stops playing.
 */
public interface AudioPlayStatusCallback {
    void onPlay(boolean isPlaying);
}
