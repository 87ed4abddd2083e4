/*
 * Shows a list of ComPreviewCheckPointBean checkpoints in a centred dialog with a close icon.
 * setDataList and setStopStatus must be called before createDialog, which reads both to fill the
 * ComReadProgressItemAdapter. The dialog's height is capped so that a list of more than three
 * items scrolls inside a fixed-height area.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.qinghu.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.qinghu.teacher.presenter.adapter.ComReadProgressItemAdapter;
import com.lornebex.qinghu.teacher.presenter.dialog.base.DialogController;

import java.util.List;

public class ComReadProgressDialog extends DialogController<CompanyReadPreviewModel> implements View.OnClickListener{

    private int mStopStatus;
    private int maxDialogHeight = -1;
    private List<ComPreviewCheckPointBean> mList;
    private ComReadProgressItemAdapter mAdapter;
    private ImageView ivClose;
    private LinearLayout llBg;
    private RecyclerView recyclerView;

    @Override
    public Class<CompanyReadPreviewModel> getRootModelClass() {
        return CompanyReadPreviewModel.class;
    }

    public void setDataList(List<ComPreviewCheckPointBean> list) {
        mList = list;
    }

    public void setStopStatus(int stopStatus){
        mStopStatus = stopStatus;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_company_read_progress, null);
        Dialog mDialog = getBaseDialog(view);

        llBg = (LinearLayout) bindView(R.id.ll_bg);
        ivClose = (ImageView) bindView(R.id.iv_close);
        recyclerView = (RecyclerView) bindView(R.id.recycler_view);

        ivClose.setOnClickListener(this);

        mAdapter = new ComReadProgressItemAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The cap is computed only while it is still -1: half the display height, or the full
        // screen height when displayMetrics is null, then lowered to 3 × 98dp + 70dp if that is
        // smaller. At density 3 that is 3 × 294 + 210 = 1092 px, which is below half of a 2340 px
        // screen (1170 px).
        if (maxDialogHeight == -1) {
            maxDialogHeight = displayMetrics == null ?
                UICScreenTool.getScreenHeight() :
                displayMetrics.heightPixels / 2;
            int temp = UICDisplayTool.dp2Px(98) * 3 + UICDisplayTool.dp2Px(70);
            if (temp < maxDialogHeight)
                maxDialogHeight = temp;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBg.getLayoutParams();
        // Up to three items wrap their content; more items get the fixed cap, so the extra rows
        // scroll.
        if (mList.size() > 3) {
            params.height = maxDialogHeight;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            maxDialogHeight = 0;
        }
        llBg.setLayoutParams(params);

        mAdapter.setStopStatus(mStopStatus);
        mAdapter.refreshData();
        mAdapter.setData(mList);

        setWindowWidth(mDialog);
        return mDialog;
    }

    @Override
    public void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 284/375 of the screen width, multiplied before dividing so integer division
        // keeps precision: 1080 px gives 306720 / 375 = 817 px.
        params.width = displayMetrics.widthPixels * 284 / 375;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, and it dismisses the dialog.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
