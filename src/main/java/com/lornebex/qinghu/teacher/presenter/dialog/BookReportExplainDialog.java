/*
 * Builds an explanatory dialog from dialog_book_report_explain_layout whose tv_user_has_known text
 * closes it, and sizes its window in setWindowWidth.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.presenter.dialog.base.BaseDialog;

public class BookReportExplainDialog extends BaseDialog{
    @Override
    public Dialog createDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_book_report_explain_layout, null);
        TextView tv_user_has_known = contentView.findViewById(R.id.tv_user_has_known);
        Dialog dialog = getBaseDialog(contentView);
        tv_user_has_known.setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }

    @Override
    public void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width less 80dp; for example, 1080 px at density 3 gives 1080 - 240
        // = 840 px. The y offset of -120 px lifts the centred window above the middle.
        params.width = displayMetrics.widthPixels - UICDisplayTool.dp2Px(80);
        params.y = -120;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
