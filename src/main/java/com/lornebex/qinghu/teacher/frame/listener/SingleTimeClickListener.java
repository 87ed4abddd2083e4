package com.lornebex.qinghu.teacher.frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on, then drops further clicks on the same view for the given interval.
 */
public class SingleTimeClickListener implements View.OnClickListener {

    private final View.OnClickListener mListener;
    private final long mIntervalMillis;
    private long mLastClickTime = -1;

    public SingleTimeClickListener(View.OnClickListener listener, long intervalMillis) {
        this.mListener = listener;
        this.mIntervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && now - mLastClickTime < mIntervalMillis) {
            return;
        }
        mLastClickTime = now;
        mListener.onClick(v);
    }
}
