package com.app.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity shows or hides, from the changes of the window's
 * visible height.
 */
public class SoftKeyBoardListenerUtil {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * A change of more than a quarter of the window's height counts as the keyboard; height is
     * the change in px.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                int threshold = rootView.getHeight() / 4;
                if (mVisibleHeight - visibleHeight > threshold) {
                    listener.keyBoardShow(mVisibleHeight - visibleHeight);
                    mVisibleHeight = visibleHeight;
                } else if (visibleHeight - mVisibleHeight > threshold) {
                    listener.keyBoardHide(visibleHeight - mVisibleHeight);
                    mVisibleHeight = visibleHeight;
                }
            }
        });
    }
}
