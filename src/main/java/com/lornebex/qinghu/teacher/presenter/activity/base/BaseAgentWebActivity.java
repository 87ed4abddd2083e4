package com.lornebex.qinghu.teacher.presenter.activity.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.lornebex.qinghu.teacher.presenter.web.method.IJsMethod;
import com.lornebex.qinghu.teacher.presenter.web.method.JsMethod;

/**
 * An activity showing a web page. When the subclass sets its layout with setContentView(int),
 * the web view is put into getAgentWebParent(), getAndroidInterface() is offered to the page as
 * window.android, and getUrl() is loaded. The page's loading, end and errors come back through
 * onWebLoadStart, onWebLoadEnd and onWebLoadError.
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {

    /**
     * Name under which the page finds the JS interface.
     */
    private static final String JS_INTERFACE_NAME = "android";

    protected AgentWeb mAgentWeb;
    private boolean mClearHistory;

    protected abstract String getUrl();

    protected abstract ViewGroup getAgentWebParent();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        onWebLoadStart();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (mClearHistory) {
                            mClearHistory = false;
                            view.clearHistory();
                        }
                        onWebLoadEnd();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        onWebLoadError(errorCode, description);
                    }
                })
                .createAgentWeb();
        mAgentWeb.getJsInterfaceHolder().addJavaObject(JS_INTERFACE_NAME, getAndroidInterface());
        mAgentWeb.getUrlLoader().loadUrl(getUrl());
    }

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    /**
     * The object the page calls; subclasses may add methods to it.
     */
    public IJsMethod getAndroidInterface() {
        return new JsMethod(this, getAgentWeb());
    }

    public void onWebLoadStart() {
    }

    public void onWebLoadEnd() {
    }

    public void onWebLoadError(int errorCode, String description) {
    }

    /**
     * The page sent its title bar as JSON. This screen keeps its own title.
     */
    public void notifyTitle(String json, Activity act) {
    }

    /**
     * The next page that finishes loading becomes the only entry of the back history.
     */
    public void enableClearHistory() {
        mClearHistory = true;
    }

    /**
     * Value of the query parameter named by key ("taskId=") in the current page's URL, or null.
     */
    public String getIdByUrl(String key) {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (url == null || url.indexOf('?') < 0) {
            return null;
        }
        for (String part : url.substring(url.indexOf('?') + 1).split("[&#?]")) {
            if (part.startsWith(key)) {
                return part.substring(key.length());
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
