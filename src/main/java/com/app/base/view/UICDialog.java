package com.app.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to three buttons, built and shown by Builder.create().
 */
public class UICDialog {

    /**
     * The click listener gets the index of the button in setButtons, 0 for the first; every
     * button closes the dialog.
     */
    public static class Builder {

        private final Context mContext;
        private String mMessage;
        private String[] mButtons = new String[0];
        private DialogInterface.OnClickListener mClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setButtons(String[] buttons) {
            mButtons = buttons;
            return this;
        }

        public Builder setClickListener(DialogInterface.OnClickListener listener) {
            mClickListener = listener;
            return this;
        }

        /**
         * The first button is the positive one, the second the negative, the third the neutral.
         */
        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(mMessage);
            if (mButtons.length > 0) {
                builder.setPositiveButton(mButtons[0], (dialog, which) -> onButton(dialog, 0));
            }
            if (mButtons.length > 1) {
                builder.setNegativeButton(mButtons[1], (dialog, which) -> onButton(dialog, 1));
            }
            if (mButtons.length > 2) {
                builder.setNeutralButton(mButtons[2], (dialog, which) -> onButton(dialog, 2));
            }
            AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }

        private void onButton(DialogInterface dialog, int index) {
            if (mClickListener != null) {
                mClickListener.onClick(dialog, index);
            }
        }
    }
}
