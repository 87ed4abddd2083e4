/*
 * Shows one url in an AgentWeb view under a themed status bar with a native back icon. getUrl
 * reads the "url" extra the first time the base class asks for it and keeps that value. The back
 * key steps back through web history and closes the screen when none is left, while the back icon
 * closes the screen at once. Load callbacks switch the StateView between its loading, data and
 * network error layouts.
 */
package com.lornebex.qinghu.teacher.presenter.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.app.base.manager.ActManager;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.presenter.activity.base.BaseAgentWebActivity;

import java.net.SocketTimeoutException;

import org.geometerplus.StatusBarTool;

public class SingleWebActivity extends BaseAgentWebActivity implements View.OnClickListener {

    /**
     * No NEW_TASK flag is added, so the context must be an Activity.
     */
    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private String originalUrl;

    private StateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_single_web);
        initView();
    }

    private void initView() {
        // The status bar is themed once here instead of being driven by the page.
        StatusBarTool.instance().setStatusBarColor(this, ContextCompat.getColor(this,R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(this, false);
        ImageView backImageView = findViewById(R.id.iv_title_back);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        stateView = findViewById(R.id.state_view);
        // Retry reloads the web view's current page.
        stateView.setRetryListener(() -> {
            getAgentWeb().getWebCreator().getWebView().reload();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never closes the screen directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getUrl() {
        DLog.e("[getUrl] "+originalUrl);
        // The extra is read only while the stored url is null or empty, so later calls keep
        // returning the first non-empty value.
        if (TextUtils.isEmpty(originalUrl)){
            originalUrl=getIntent().getStringExtra("url");
        }
        DLog.e("[getUrl] [originalUrl]"+originalUrl);
        return originalUrl;
    }



    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    public void onWebLoadStart() {
        stateView.showLoadingLayout();
    }

    @Override
    public void onWebLoadEnd() {
        stateView.showDataLayout();
    }

    @Override
    public void onWebLoadError(int errorCode, String description) {
        if (errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            stateView.showDataLayout();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_title_back){
            finish();
        }
    }

    private void back() {
        // AgentWeb's back returns false when there is no history left, and only then is the screen
        // closed.
        if(!mAgentWeb.back()){
            finish();
        }
    }
}
