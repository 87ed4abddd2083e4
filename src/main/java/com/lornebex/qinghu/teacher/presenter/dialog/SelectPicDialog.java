/*
 * The Builder keeps the activity and the listener. create() inflates the picture-source layout,
 * routes its camera and album rows through choose(), shows the dialog, and then pins the window to
 * the bottom of the screen at full width with its height following the content. Callers get back a
 * dialog that is already on screen.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornebex.qinghu.teacher.R;

/**
 * Bottom sheet asking where a picture comes from. The click listener gets which = 0 for the
 * camera and which = 1 for the album; the sheet closes first.
 */
public class SelectPicDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private SelectPicDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private DialogInterface.OnClickListener clickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setClickListener(DialogInterface.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Builds the sheet and shows it.
         */
        public SelectPicDialog create() {
            SelectPicDialog dialog = new SelectPicDialog(activity);
            // Inflated with no parent, so the layout's own root size is dropped; the window size
            // set below decides the sheet's size instead.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_pictures, null);
            dialog.setContentView(view);
            view.findViewById(R.id.ll_camera).setOnClickListener(v -> choose(dialog, 0));
            view.findViewById(R.id.ll_album).setOnClickListener(v -> choose(dialog, 1));
            // create() shows the dialog itself, so callers must not call show() again.
            dialog.show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * With no listener set, a tap only closes the sheet.
         */
        private void choose(SelectPicDialog dialog, int which) {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(dialog, which);
            }
        }
    }
}
