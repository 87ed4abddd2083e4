/*
 * The dialog is built from a layout holding one input field. The positive button reads that field,
 * trims surrounding whitespace and passes the result on, while the negative button only closes.
 * show(manager) adds the dialog under a fixed tag, and isShowing reports whether its window is up.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lornebex.qinghu.teacher.R;

/**
 * Lets the teacher type the name of a school that the list does not have; 确定 hands it to the
 * callback.
 */
public class SetSchoolNameDialog extends DialogFragment {
    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void show(FragmentManager manager) {
        show(manager, "SetSchoolNameDialog");
    }

    public boolean isShowing() {
        // getDialog() is null before the dialog is created and after it is gone, and both cases
        // count as not showing.
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_set_school_name, null);
        final EditText etSchoolName = v.findViewById(R.id.et_input_school_name);
        return new AlertDialog.Builder(requireActivity())
                .setTitle("填写学校名称")
                .setView(v)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The trimmed text can be empty, and in that case the callback receives "".
                    if (mCallback != null) mCallback.callback(etSchoolName.getText().toString().trim());
                })
                .create();
    }

    public interface Callback {
        void callback(String schoolName);
    }
}
