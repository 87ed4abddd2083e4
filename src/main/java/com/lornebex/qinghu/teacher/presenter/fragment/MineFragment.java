/*
 * Shows the personal page as a web page inside BaseAgentWebFragment, with a StateView over it that
 * follows the web view's load start, end and error callbacks. It adds a JavaScript method that
 * opens ProfileActivity, and it calls the page's initData function whenever the fragment becomes
 * visible. Its retry reloads the page only when the network is available.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.util.NetworkTool;
import com.lornebex.qinghu.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.presenter.web.method.IJsMethod;
import com.lornebex.qinghu.teacher.presenter.web.method.JsMethod;

import java.net.SocketTimeoutException;

public class MineFragment extends BaseAgentWebFragment {
    private View parentView;
    private StateView stateView;
    @Override
    protected String getUrl() {
        return WebUrlManager.getPersonalIndex();
    }
    @Override
    protected ViewGroup getAgentWebParent() {
        return parentView.findViewById(R.id.container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateWebViewMessage();
        }
    }
    public void updateWebViewMessage() {
        // Any Exception from the JavaScript call is printed and dropped here instead of reaching
        // the visibility callback.
        try {
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        }catch (Exception e ) {
            e.printStackTrace();
        }
    }
    @Override
    protected IJsMethod setAndroidInterface() {
        return new JsMethod(this,getAgentWeb()) {
            // Exposed to the page's JavaScript. It opens ProfileActivity from the activity held by
            // JsMethod's weak reference.
            @JavascriptInterface
            public void transToProfileActivity(){
                DLog.e("web_test", "[transToProfileActivity]");
                FragmentActivity fragmentActivity = weakReference.get();
                fragmentActivity.startActivity(new Intent(fragmentActivity,ProfileActivity.class));
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_mine, container, false);
        stateView = parentView.findViewById(R.id.state_view);
        stateView.setRetryListener(()->reload());
        return parentView;
    }
    @Override
    public void showNoNetLayout() {
        super.showNoNetLayout();
        stateView.showNetErrorLayout();
    }
    public void reload(){
        // Without a network the retry does nothing, and the current layout stays.
        if(!NetworkTool.isNetworkAvaliable()){
            return;
        }
        getAgentWeb().getUrlLoader().reload();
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
    public void onWebLoadError(int errorCode, String desc) {
        // Connection, timeout and host lookup errors show the network error layout through a
        // SocketTimeoutException. Any other error code still shows the data layout, leaving the
        // web view's own content visible.
        switch (errorCode){
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                stateView.showLayoutByException(new SocketTimeoutException());
                break;
            default:
                stateView.showDataLayout();
        }
    }
}
