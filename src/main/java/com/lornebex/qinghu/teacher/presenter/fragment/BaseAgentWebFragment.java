package com.lornebex.qinghu.teacher.presenter.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.lornebex.qinghu.teacher.frame.util.NetworkTool;
import com.lornebex.qinghu.teacher.presenter.web.method.IJsMethod;
import com.lornebex.qinghu.teacher.presenter.web.method.JsMethod;

/**
 * A fragment showing a web page. Once the subclass's layout exists, the web view is put into
 * getAgentWebParent(), setAndroidInterface() is offered to the page as window.android, and
 * getUrl() is loaded (offline, showNoNetLayout() runs first). The page's loading, end and errors
 * come back through onWebLoadStart, onWebLoadEnd and onWebLoadError.
 */
public abstract class BaseAgentWebFragment extends Fragment {

    /**
     * Name under which the page finds the JS interface.
     */
    private static final String JS_INTERFACE_NAME = "android";

    protected AgentWeb mAgentWeb;

    protected abstract String getUrl();

    protected abstract ViewGroup getAgentWebParent();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                        onWebLoadStart();
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        onWebLoadEnd();
                    }

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        onWebLoadError(errorCode, description);
                    }
                })
                .createAgentWeb();
        mAgentWeb.getJsInterfaceHolder().addJavaObject(JS_INTERFACE_NAME, setAndroidInterface());
        if (!NetworkTool.isNetworkAvaliable()) {
            showNoNetLayout();
        }
        // Loaded even offline, so that a later reload has the page to fetch.
        mAgentWeb.getUrlLoader().loadUrl(getUrl());
    }

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    /**
     * The object the page calls; subclasses may add methods to it.
     */
    protected IJsMethod setAndroidInterface() {
        return new JsMethod(this, getAgentWeb());
    }

    /**
     * The device is offline as the page is about to load; subclasses show their no-network layout.
     */
    public void showNoNetLayout() {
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

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
            mAgentWeb = null;
        }
        super.onDestroyView();
    }
}
