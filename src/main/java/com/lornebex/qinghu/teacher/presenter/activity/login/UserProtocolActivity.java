/*
 * Displays a PDF bundled in the app's assets, named by the "DATA" extra, with a back button that
 * closes the screen. The user and privacy agreement file names set a matching title, and any other
 * name hides the title. An empty or missing name leaves the viewer blank. onCreate runs initView
 * before loadPDFData because initView is where pdfView is looked up.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;

import org.geometerplus.StatusBarTool;

public class UserProtocolActivity extends BaseActivity {
    private PDFView pdfView;
    private String mAssetName;

    /**
     * Asset file names that callers pass to newInstance; initView compares the extra against them
     * to choose the title.
     */
    public static final String USER_PROTOCOL = "userProtocol.pdf";
    public static final String PRIVACY_PROTOCOL = "privacyProtocol.pdf";

    public static void newInstance(Activity from, String assetName) {
        Intent intent = new Intent(from, UserProtocolActivity.class);
        intent.putExtra("DATA", assetName);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_user_protocol, null));
        mAssetName = getIntent().getStringExtra("DATA");
        initView();
        loadPDFData();
    }

    private void loadPDFData() {
        // A missing or empty name loads nothing, rather than asking the viewer for a nameless
        // asset.
        if (TextUtils.isEmpty(mAssetName)) return;
        pdfView.fromAsset(mAssetName).load();
    }

    private void initView() {
        StatusBarTool.instance().setStatusBar(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(this, false);
        TextView tv_title = get(R.id.tv_title);
        pdfView = get(R.id.pdf_view);

        // Exact, case-sensitive match on the file name; for example, "userProtocol.pdf" gets the
        // user agreement title, while any other name hides the title view.
        if (USER_PROTOCOL.equals(mAssetName)) {
            tv_title.setText("用户协议");
            tv_title.setVisibility(View.VISIBLE);
        } else if (PRIVACY_PROTOCOL.equals(mAssetName)) {
            tv_title.setText("隐私协议");
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        bindSingleClicks(R.id.iv_title_back);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

        }
    }
}
