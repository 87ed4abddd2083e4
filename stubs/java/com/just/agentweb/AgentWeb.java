/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves: a small
 * wrapper over android.webkit.WebView with the members the app and its web base classes call.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One WebView placed in a parent layout, with JavaScript on. Build it with
 * {@code AgentWeb.with(activity).setAgentWebParent(parent, params).setWebViewClient(client).createAgentWeb()},
 * then add the JS objects and load the first URL through getUrlLoader().
 */
public class AgentWeb {

    private final WebView mWebView;
    private final WebCreator mWebCreator;
    private final UrlLoader mUrlLoader;
    private final JsAccessEntrace mJsAccessEntrace;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(WebView webView) {
        this.mWebView = webView;
        this.mWebCreator = new WebCreator();
        this.mUrlLoader = new UrlLoader();
        this.mJsAccessEntrace = new JsAccessEntrace();
        this.mJsInterfaceHolder = new JsInterfaceHolder();
        this.mWebLifeCycle = new WebLifeCycle();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public UrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /**
     * Goes one page back in the web view's history; false when there is none.
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebViewClient mWebViewClient;

        AgentBuilder(Activity activity) {
            this.mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.mParent = parent;
            this.mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.mWebViewClient = client;
            return this;
        }

        /**
         * Creates the web view, JavaScript and DOM storage on, and puts it first in the parent,
         * under the parent's other children.
         */
        @SuppressLint("SetJavaScriptEnabled")
        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            if (mWebViewClient != null) {
                webView.setWebViewClient(mWebViewClient);
            }
            mParent.addView(webView, 0, mLayoutParams);
            return new AgentWeb(webView);
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        public void reload() {
            mWebView.reload();
        }
    }

    public class JsAccessEntrace {
        /**
         * Calls the page's global JavaScript function of that name, without arguments.
         */
        public void quickCallJs(String method) {
            mWebView.evaluateJavascript("javascript:" + method + "()", null);
        }
    }

    public class JsInterfaceHolder {
        /**
         * Makes the object's @JavascriptInterface methods callable from the page as
         * window.name.method(...); pages loaded afterwards see it.
         */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class WebLifeCycle {
        public void onResume() {
            mWebView.onResume();
        }

        public void onPause() {
            mWebView.onPause();
        }

        /**
         * Takes the web view out of its parent and frees it.
         */
        public void onDestroy() {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }
}
