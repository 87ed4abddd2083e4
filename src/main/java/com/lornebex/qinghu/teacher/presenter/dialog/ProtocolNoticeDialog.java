/*
 * Shows the user agreement and privacy policy notice as a DialogController dialog. Two plain views
 * and two styled spans in one line of text open UserProtocolActivity with the matching PDF name.
 * Confirming records that the notice was shown and closes it, and the back key cannot close it.
 * After the first layout, the measured width of ll_protocols is stored and read by
 * windowWidthMargin to choose the window's side margins.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.model.activity.ProtocolNoticeModel;
import com.lornebex.qinghu.teacher.presenter.activity.login.UserProtocolActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.base.DialogController;

public class ProtocolNoticeDialog extends DialogController<ProtocolNoticeModel>
        implements View.OnClickListener {

    @Override
    public Class<ProtocolNoticeModel> getRootModelClass() {
        return ProtocolNoticeModel.class;
    }

    @Override
    public Dialog createDialog() {
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_protocol_notice, null);
        TextView tvContent = v.findViewById(R.id.tv_content);
        tvProtocolClick = v.findViewById(R.id.tv_protocol_click);
        v.findViewById(R.id.tv_protocol_1).setOnClickListener(new OnSingleClickListener(this));
        v.findViewById(R.id.tv_protocol_2).setOnClickListener(new OnSingleClickListener(this));
        v.findViewById(R.id.tv_confirm).setOnClickListener(new OnSingleClickListener(this));

        // Both spans reuse TestClickSpan's styling and replace its log-only onClick with opening
        // the matching agreement.
        ClickableSpan clickableSpanUser = new TestClickSpan(getActivity()) {
            @Override
            public void onClick(View widget) {
                DLog.e("clickableSpanUser");
                UserProtocolActivity.newInstance(getActivity(), "userProtocol.pdf");
            }
        };

        ClickableSpan clickableSpanPrivacy = new TestClickSpan(getActivity()) {
            @Override
            public void onClick(View widget) {
                DLog.e("clickableSpanPrivacy");
                UserProtocolActivity.newInstance(getActivity(), "privacyProtocol.pdf");
            }
        };

        String text = "您可以阅读完整版《用户协议》和《隐私政策》";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The offsets follow the literal text: 8–14 covers "《用户协议》" and 15–21 covers "《隐私政策》".
        // Changing the text means recounting them.
        spannableStringBuilder.setSpan(clickableSpanUser, 8, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpanPrivacy, 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProtocolClick.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the links would not respond.
        tvProtocolClick.setMovementMethod(LinkMovementMethod.getInstance());

        final LinearLayout llProtocols = v.findViewById(R.id.ll_protocols);
        Dialog dialog = getBaseDialog(v);
        llProtocols.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the width is read and applied only once,
                // after the first layout pass.
                llProtocols.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                windowWidth = llProtocols.getWidth();
                setWindowWidth(dialog);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back cannot dismiss the notice. Every
                // other key is left to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    /**
     * Stays 0 until ll_protocols has been laid out.
     */
    private int windowWidth;

    /**
     * Uses screen width from the inherited displayMetrics. Example with 20dp = 60px on a 1080px
     * screen: a windowWidth of 1000 exceeds 960, so the margin is (1080 − 1000) / 2 = 40. A
     * windowWidth of 0, not yet measured, gives 10dp. Any other width gives 20dp.
     */
    @Override
    public int windowWidthMargin() {
        int defaultWidth = UICDisplayTool.dp2Px(20);
        DLog.e("defaultWidth=" + defaultWidth + ", windowWidth=" + windowWidth);
        if(windowWidth > displayMetrics.widthPixels - defaultWidth * 2){
            int marginAll = displayMetrics.widthPixels - windowWidth;
            return marginAll / 2;
        }else if(windowWidth == 0){
            return UICDisplayTool.dp2Px(10);
        }
        return defaultWidth;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The flag is stored before dismiss, so the confirmation is recorded even though
                // the dialog closes right after.
                SharedPreferencesUtil.setHadShowProtocol();
                dismiss();
                break;
            case R.id.tv_protocol_1:
                UserProtocolActivity.newInstance(getActivity(), "userProtocol.pdf");
                break;
            case R.id.tv_protocol_2:
                UserProtocolActivity.newInstance(getActivity(), "privacyProtocol.pdf");
                break;
        }
    }

    /**
     * Supplies the shared link look. Its own onClick only logs, so each use overrides onClick to
     * act.
     */
    static class TestClickSpan extends ClickableSpan {
        private Context context;

        public TestClickSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            DLog.e("onClick TestClickSpan");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link bold and without an underline, in one fixed color.
            ds.setUnderlineText(false);//去掉下方的下划线
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体加粗
            ds.setColor(Color.parseColor("#2AC0CF"));//颜色
        }
    }

    private TextView tvProtocolClick;

}
