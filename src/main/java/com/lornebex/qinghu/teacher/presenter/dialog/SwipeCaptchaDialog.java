package com.lornebex.qinghu.teacher.presenter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;

/**
 * 滑动验证: a popup over the screen with a slider. Let go at the end and the slide passes
 * (onClick(1)); let go earlier and it slides back. The popup stays until close(), which the
 * screens call once the code request answers, or until its close button or Back.
 */
public class SwipeCaptchaDialog {
    private static SwipeCaptchaDialog instance;

    private PopupWindow mPopupWindow;
    private OnClickListener mOnClickListener;

    public static synchronized SwipeCaptchaDialog instance() {
        if (instance == null) {
            instance = new SwipeCaptchaDialog();
        }
        return instance;
    }

    public SwipeCaptchaDialog setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    /**
     * Shows a fresh slider in the middle of the anchor's window.
     */
    public void show(Context context, View anchor) {
        close();
        final OnClickListener listener = mOnClickListener;
        if (listener != null) listener.onStart();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_swipe_captcha, null);
        final TextView tvTips = view.findViewById(R.id.tv_captcha_tips);
        SeekBar seekBar = view.findViewById(R.id.seek_bar_captcha);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> close());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setEnabled(false);
                    tvTips.setText("验证通过");
                    if (listener != null) listener.onClick(1);
                } else {
                    seekBar.setProgress(0);
                    tvTips.setText("请将滑块拖到最右边");
                }
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public boolean isPopupWindowShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void close() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public interface OnClickListener {
        /**
         * type 1: the slide passed.
         */
        void onClick(int type);

        /**
         * The slider is about to show.
         */
        void onStart();
    }
}
