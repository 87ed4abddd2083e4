package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lornebex.qinghu.teacher.R;

/**
 * Picks a whole hour for the plan editor: the answer start (type 0), the answer end (type 1) or
 * the checkpoint push time (type 2). The answer start is kept at or before the answer end and the
 * end at or after the start; the push hour is checked against the answer start when the plan is
 * submitted. The chosen hour goes to the callback as "H:00".
 */
public class TimePickerDialog extends DialogFragment {

    private int mTimeType;
    private int mHour = -1;
    private int mBound = -1;
    private Callback mCallback;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    /**
     * current: the hour shown now; bound: the other end of the answer window. Either is -1 when
     * not chosen yet.
     */
    public void setHour(int current, int bound) {
        mHour = current;
        mBound = bound;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void show(FragmentManager manager) {
        show(manager, "TimePickerDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_time_picker, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        NumberPicker picker = view.findViewById(R.id.np_hour);
        int min = 0;
        int max = 23;
        if (mTimeType == 0) {
            tvTitle.setText("答题开始时间");
            if (mBound >= 0) {
                max = mBound;
            }
        } else if (mTimeType == 1) {
            tvTitle.setText("答题结束时间");
            if (mBound >= 0) {
                min = mBound;
            }
        } else {
            tvTitle.setText("关卡推送时间");
        }
        String[] labels = new String[max - min + 1];
        for (int i = min; i <= max; i++) {
            labels[i - min] = i + ":00";
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue(mHour >= min && mHour <= max ? mHour : min);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.callback(picker.getValue() + ":00");
            }
            dismiss();
        });

        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public interface Callback {
        void callback(String msg);
    }
}
