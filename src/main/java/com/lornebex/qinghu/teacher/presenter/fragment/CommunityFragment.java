/*
 * onCreateView inflates the layout and keeps the root view, and the base class's onViewCreated
 * later asks getAgentWebParent for the web container inside it. The base class's load callbacks
 * are mapped onto the state view as loading, data or network-error screens. notifyTitle turns the
 * page's title JSON into a native tab bar whose taps load other community URLs into the same web
 * view.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.TitleBean;
import com.lornebex.qinghu.teacher.frame.util.NetworkTool;
import com.lornebex.qinghu.teacher.net.util.GsonUtils;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.widget.TitleCommonView;

import java.net.SocketTimeoutException;

/**
 * The community tab: the community web page. When the page asks for two or more tabs, a native tab
 * bar shows them and each tab loads the community page of its status.
 */
public class CommunityFragment extends BaseAgentWebFragment {
    /**
     * Set in onCreateView and read by getAgentWebParent when the base class builds the web view,
     * which happens afterwards in onViewCreated.
     */
    private View parentView;
    private StateView stateView;
    private TitleCommonView titleCommonView;

    @Override
    protected String getUrl() {
        return WebUrlManager.getCommunityIndexUrl();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return parentView.findViewById(R.id.container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_community, container, false);
        titleCommonView = parentView.findViewById(R.id.rl_title);
        stateView = parentView.findViewById(R.id.state_view);
        // The retry button calls reload(), which does nothing while offline, so the error screen
        // stays up.
        stateView.setRetryListener(() -> reload());
        return parentView;
    }

    @Override
    public void notifyTitle(String json, Activity activity) {
        // The work runs on the UI thread because it changes view visibility and builds the tab
        // bar.
        activity.runOnUiThread(() -> {
            TitleBean titleBean = TextUtils.isEmpty(json) ? null : GsonUtils.toObject(json, TitleBean.class);
            // Empty JSON, a null parse result, a missing tab list or a list of one tab all hide
            // the bar; two tabs or more show it.
            if (titleBean == null || titleBean.title == null || titleBean.title.size() <= 1) {
                titleCommonView.setVisibility(View.GONE);
                return;
            }
            titleCommonView.setVisibility(View.VISIBLE);
            new TitleCommonView.Builder(titleCommonView)
                    .setTitleTabs(titleBean.title)
                    .addOnItemCheckListener(position -> getAgentWeb().getUrlLoader()
                            .loadUrl(WebUrlManager.getCommunityIndexByTab(titleBean.title.get(position).status)))
                    .draw();
        });
    }

    /**
     * Reloads the page on screen; does nothing without a network.
     */
    public void reload() {
        if (!NetworkTool.isNetworkAvaliable()) {
            return;
        }
        getAgentWeb().getUrlLoader().reload();
    }

    @Override
    public void showNoNetLayout() {
        super.showNoNetLayout();
        stateView.showNetErrorLayout();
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
        // Timeout, connection and host-lookup errors are passed as a SocketTimeoutException so the
        // state view shows its network error. Any other error code shows the data layout with
        // whatever the page rendered.
        if (errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            stateView.showDataLayout();
        }
    }
}
