/*
 * Shows a bottom-anchored reply box as a DialogFragment. setReplyObject stores the name shown
 * above the input and the callback, onCreateDialog builds the AlertDialog through show, and a send
 * tap passes non-empty text to the callback. The panel opens in a compact form, and its icon
 * toggles it to a near full-screen form. The keyboard is raised shortly after the dialog appears
 * and hidden again when the fragment is dismissed.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.base.tool.AppTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.listener.OnReplyCallback;

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class BookReviewReplyDialog extends DialogFragment {

    private Dialog mDialog;
    private String userName;
    // 输入内容框
    public EditText mEtv;
    private TextView tvReply;
    private boolean isSmall;
    private OnReplyCallback callback;

    /**
     * @param userName 回复名字
     */
    public BookReviewReplyDialog setReplyObject(String userName, OnReplyCallback callback) {
        // Must be called before the dialog is created, since show reads userName and the send
        // handler reads callback. With a null callback, send only clears the one-shot flag.
        this.userName = userName;
        this.callback = callback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.mDialog = show(getActivity());
        return this.mDialog;
    }

    private Dialog show(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            return mDialog;
        }
        // 获取对话框视图
        final View alertDialogView = LayoutInflater.from(activity).inflate(R.layout.window_topic_reply, null);
        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dialog_Reply);
        builder.setView(alertDialogView);
        builder.setCancelable(true);
        // builder.show() both creates and displays the dialog, so the window attributes below are
        // applied to a window already showing.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        // 对话框标记初始化
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, keeping the
        // bottom-anchored input above it.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.Theme_Dialog_Reply_Animation);
        window.setAttributes(params);
        // 监听
        RelativeLayout dialogLayout = alertDialogView.findViewById(R.id.rl_reply_layout_content);
        dialogLayout.setOnClickListener(v -> dismiss());
        final LinearLayout layoutContent = alertDialogView.findViewById(R.id.ll_reply_layout);
        layoutContent.setClickable(false);
        mEtv = alertDialogView.findViewById(R.id.et_reply_content);
        mEtv.setHint("我也说两句...");
        // Input filters run in array order on every edit; the last one receives the 500-character
        // limit and the message shown when it is reached.
        mEtv.setFilters(new InputFilter[]{new ChineseFilter(), new EmojiFilter(), new MaxTextLengthFilter(activity, 500, "内容最多只能输入500个字")});
        TextView teReplyObjectContent = alertDialogView.findViewById(R.id.tv_reply_object_content);
        teReplyObjectContent.setText(userName);
        tvReply = alertDialogView.findViewById(R.id.tv_reply);
        // The tag is a one-shot flag. It starts true for each newly built view and is cleared on
        // the first accepted send, so later taps only show a toast and the callback fires at most
        // once.
        tvReply.setTag(true);
        tvReply.setOnClickListener(v -> {
            String _content = contentFilter(mEtv);
            // contentFilter returns "" for empty input after showing its own toast; text made only
            // of spaces is not empty and is sent.
            if ("".equals(_content)) {
                UICToast.instance().showNormalToast("(・∀・*)回复内容不可为空哦~");
                return;
            }
            if (!(boolean) tvReply.getTag()) {
                UICToast.instance().showNormalToast("已经点过一次了哦！");
                return;
            }
            tvReply.setTag(false);
            if (null != callback) {
                callback.replyContent(_content);
            }
        });

        final ImageView ivChangeWindowMode = alertDialogView.findViewById(R.id.iv_change_window_mode);
        ivChangeWindowMode.setOnClickListener(v -> changeWindowSize(layoutContent, ivChangeWindowMode, mEtv));
        // Setting isSmall to false before the call makes the toggle switch into compact mode, so
        // the dialog always opens compact.
        isSmall = false;
        changeWindowSize(layoutContent, ivChangeWindowMode, mEtv);
        // The keyboard request is deferred 100 ms on the main looper, so focus and soft input are
        // asked for after the dialog has been shown.
        new Handler(AppTool.getInstance().getApplication().getMainLooper()).postDelayed(() -> showInput(mEtv), 100);
        return dialog;
    }

    /**
     * Needs the fragment attached, because the InputMethodManager comes from getActivity();
     * SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    public void showInput (EditText et){
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et,InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden after every dismiss that goes through this method, including a
        // tap on the outer layout.
        hideInput();
    }

    /**
     * 过滤回复内容
     *
     * @return ""表示无内容
     */
    private String contentFilter(EditText et) {
        String _content = et.getText().toString();
        if (TextUtils.isEmpty(_content)) {
            UICToast.instance().showNormalToast("内容不能为空");
            return "";
        }
        return _content;
    }

    /**
     * Toggles between full mode (MATCH_PARENT height, top margin) and small mode (WRAP_CONTENT
     * height).
     */
    private void changeWindowSize(LinearLayout layoutContent, ImageView ivChangeWindowMode, EditText et) {
        if (isSmall) {
            isSmall = false;
            ivChangeWindowMode.setImageResource(R.drawable.ic_window_smaller);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutContent.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params2 = ((ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams());
            // Full mode stretches the panel to the parent's height but starts it below the status
            // bar plus 48dp. params2 is the same params object, so requestLayout applies the new
            // margin.
            params2.setMargins(0, UICScreenTool.getStatusBarHeight() + UICDisplayTool.dp2Px(48), 0, 0);
            layoutContent.requestLayout();

        } else {
            isSmall = true;
            ivChangeWindowMode.setImageResource(R.drawable.ic_window_bigger);
            // The second setMinLines call overrides the first, so compact mode keeps at least
            // three lines.
            et.setMinLines(1);
            et.setMinLines(3);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, 0, 0, 0);
            layoutContent.setLayoutParams(params);
            layoutContent.requestLayout();
        }
    }
}
