/*
 * Stand-in for the maker's media library (com.sxreader.media), which no registry serves: its
 * video player, a JiaoZiVideoPlayer (cn.jzvd.JzvdStd) with a size rule, a cover and play events.
 */
package com.sxreader.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * A 16:9 player that tells when a video starts playing and when it has played to its end.
 */
public class CommonVideoPlayer extends JzvdStd {

    public interface OnVideoPlayListener {
        /**
         * Playing started (not on resuming after a pause).
         */
        void start();

        /**
         * The video played to its end.
         */
        void completeByDuration();
    }

    /**
     * Turns the player to full screen and back as the device is turned; register it on the
     * accelerometer.
     */
    public static class CustomSensorEventListener extends Jzvd.JZAutoFullscreenListener {
    }

    private OnVideoPlayListener mOnVideoPlayListener;

    public CommonVideoPlayer(Context context) {
        super(context);
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the height for the given width at 16:9.
     */
    public void setNormalSize(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = width * 9 / 16;
        setLayoutParams(params);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        mOnVideoPlayListener = listener;
    }

    /**
     * Where the next start plays from, in ms.
     */
    public void setCurrentProgress(int progress) {
        seekToInAdvance = progress;
    }

    public void setThumbImage(String url) {
        Glide.with(getContext()).load(url).into(posterImageView);
    }

    @Override
    public void onStatePlaying() {
        boolean resumed = state == STATE_PAUSE;
        super.onStatePlaying();
        if (!resumed && mOnVideoPlayListener != null) {
            mOnVideoPlayListener.start();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnVideoPlayListener != null) {
            mOnVideoPlayListener.completeByDuration();
        }
    }
}
