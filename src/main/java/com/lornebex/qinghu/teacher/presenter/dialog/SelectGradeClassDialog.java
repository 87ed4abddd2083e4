/*
 * Callers set the type, the selected label and the callback before showing; onCreateDialog reads
 * them once, using the nine grade labels when the type equals "GRADE" and the twenty class labels
 * otherwise. A tap closes the dialog and reports the list's type along with the tapped label.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

/**
 * Picks a grade ("GRADE") or a class ("CLASS") from a list; the tapped one goes to the callback
 * and the dialog closes. The item set by setSelectedItem shows checked.
 */
public class SelectGradeClassDialog extends DialogFragment {
    private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "七年级", "八年级", "九年级"};
    /**
     * Filled once by the static block below: index 0 holds "1班" and index 19 holds "20班".
     */
    private static final String[] CLASSES = new String[20];

    static {
        for (int i = 0; i < CLASSES.length; i++) {
            CLASSES[i] = (i + 1) + "班";
        }
    }

    /**
     * Any value other than "GRADE", null included, gives the class list and the class title.
     */
    private String mType;
    private String mSelectedItem;
    private SelectCallback mSelectCallback;

    public void setType(String type) {
        this.mType = type;
    }

    public void setSelectedItem(String selectedItem) {
        this.mSelectedItem = selectedItem;
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.mSelectCallback = selectCallback;
    }

    public void show(FragmentManager manager) {
        show(manager, "SelectGradeClassDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured so the callback reports the type the list was built with, even if setType is
        // called again while the dialog is open.
        final String type = mType;
        final String[] items = "GRADE".equals(type) ? GRADES : CLASSES;
        return new AlertDialog.Builder(requireActivity())
                .setTitle("GRADE".equals(type) ? "选择年级" : "选择班级")
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(mSelectedItem), (dialog, which) -> {
                    dismiss();
                    if (mSelectCallback != null) mSelectCallback.callback(type, items[which]);
                })
                .create();
    }

    public interface SelectCallback {
        void callback(String type, String name);
    }
}
