package com.app.base.frame.util.viewlistener;

import android.view.View;

import com.lornebex.qinghu.teacher.util.camera.ViewTool;

/**
 * Passes a click on unless it comes within the app's fast-click window (ViewTool.isFastClick(),
 * shared by every guarded view).
 */
public class OnSingleClickListener implements View.OnClickListener {

    private final View.OnClickListener mListener;

    public OnSingleClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (ViewTool.isFastClick()) {
            return;
        }
        mListener.onClick(v);
    }
}
