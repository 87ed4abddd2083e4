/*
 * Shows the task pages in an embedded web view and adds a native tab title bar once the page sends
 * a JSON title description to notifyTitle. The JSON is parsed on the UI thread. With fewer than
 * two tabs the title bar is hidden and the status bar made translucent; otherwise the tab bar is
 * built, its side buttons call the page's `submit` and `preview` JavaScript functions, and each
 * selected tab loads the URL for its status. The web load callbacks switch `stateView` between
 * loading, data and network-error layouts. They, `notifyTitle` and `reload` all use views found in
 * `initView`, so `onCreateView` must run first.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.base.tool.UICScreenTool;
import com.app.base.widget.stateview.StateView;
import com.app.recoedlib.MobRecord;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.TitleBean;
import com.lornebex.qinghu.teacher.frame.util.NetworkTool;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.net.util.GsonUtils;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.TaskTypeChoiceActivity;
import com.lornebex.qinghu.teacher.presenter.web.TitleImg;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.widget.TitleCommonView;

import java.net.SocketTimeoutException;

public class TaskFragment extends BaseAgentWebFragment {

    /**
     * Cast from the host activity in `onCreate`, so hosting this fragment in any other activity
     * throws `ClassCastException`; used to start the task-type choice screen.
     */
    private HomeActivity mActivity;
    /**
     * Spacer sized to the status bar height in `initView`; `commonTitle` shows it and paints it
     * the theme color.
     */
    private View topView;
    private TitleCommonView titleCommonView;
    private ImageView ivTaskAdd;
    /**
     * Root of the inflated layout, kept so `getAgentWebParent` can find the web container; it is
     * null until `onCreateView` has run.
     */
    private View parentView;

    private StateView stateView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (HomeActivity) getActivity();
    }

    @Override
    public void notifyTitle(String title,Activity mContext) {

        // The view changes below are posted to the UI thread, so `notifyTitle` may be called from
        // any thread.
        mContext.runOnUiThread(() -> {
            if (TextUtils.isEmpty(title)) {
                noTitle(mContext);
            } else {
                TitleBean titleBean = GsonUtils.toObject(title, TitleBean.class);
                // Zero or one tab counts as no title: a single-tab list goes to `noTitle` and
                // never draws the tab bar.
                if (titleBean.title == null || titleBean.title.size() <= 1) {
                    noTitle(mContext);
                } else {
                    commonTitle(mContext, titleBean);
                }
            }
        });
    }

    private void noTitle(Activity mContext) {
        // Only the title view is hidden here; `topView` keeps whatever visibility it already had.
        StatusBarTool.instance().translucentStatusBar(mContext);
        titleCommonView.setVisibility(View.GONE);
    }

    private void commonTitle(Activity mContext, TitleBean titleBean) {
        topView.setVisibility(View.VISIBLE);
        topView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorThemeTxt));
        titleCommonView.setVisibility(View.VISIBLE);
        // The right button runs the page's `submit` function and the left button runs `preview`,
        // both through the web view's JavaScript bridge.
        new TitleCommonView.Builder(titleCommonView)
                .setRightClickListener(v -> getAgentWeb().getJsAccessEntrace().quickCallJs("submit"))
                .setLeftClickListener(v -> getAgentWeb().getJsAccessEntrace().quickCallJs("preview"))
                .setTitleTabs(titleBean.title)                          //标签文本
                .setImgLeftResId(TitleImg.getImageResId(titleBean.left_img))         //左侧按钮图标
                .setTextLeft(titleBean.left_txt)//左侧按钮文本
                .setImgRightResId(TitleImg.getImageResId(titleBean.right_img))
                .setTextRight(titleBean.right_txt)
                .setColorBg(ContextCompat.getColor(mContext, R.color.colorThemeTxt))
                .setColorText(Color.WHITE)
                .setColorCheck(Color.WHITE)
                .setColorNormal(Color.WHITE)
                .addOnItemCheckListener(position -> {
                    // `position` indexes `titleBean.title`, and that tab's status both chooses the
                    // recorded event and builds the URL to load.
                    String status = titleBean.title.get(position).status;
                    Log.e("test","status-"+status);
                    if("expired".equals(status)){
                        MobRecord.getInstance().onEvent("1021");
                    }else if("inProgress".equals(status)){
                        MobRecord.getInstance().onEvent("1020");
                    }
                    String url = WebUrlManager.getTaskIndexByTab(status);
                    getAgentWeb().getUrlLoader().loadUrl(url);
                })
                .draw();

        // After drawing, the page for the first tab's status is loaded, so the content matches the
        // tab list that was just drawn.
        String url = WebUrlManager.getTaskIndexByTab(titleBean.title.get(0).status);
        getAgentWeb().getUrlLoader().loadUrl(url);
    }

    @Override
    protected String getUrl() {
        // Start page, loaded before any title JSON has arrived.
        return WebUrlManager.getTaskIndex();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        // Looks up the container inside the root view, so it depends on `parentView` being set by
        // `onCreateView`.
        return parentView.findViewById(R.id.container);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task, container, false);
        parentView = rootView;
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        stateView = view.findViewById(R.id.state_view);
        // Retry reloads the current URL, and only when a network is available.
        stateView.setRetryListener(() -> {
            reload();
        });
        //状态栏的高度
        topView = view.findViewById(R.id.v_padding_top);
        LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // Matching the status bar height keeps the title content below the status bar area.
        topParam.height = UICScreenTool.getStatusBarHeight();
        topView.setLayoutParams(topParam);

        titleCommonView = view.findViewById(R.id.rl_title);
        // Stays hidden until `notifyTitle` supplies at least two tabs.
        titleCommonView.setVisibility(View.GONE);
        ivTaskAdd = view.findViewById(R.id.iv_task_add);
        ivTaskAdd.setVisibility(View.VISIBLE);
        ivTaskAdd.setOnClickListener(v -> {
            MobRecord.getInstance().onEvent("1022");
            TaskTypeChoiceActivity.newInstance(mActivity);
        });
    }

    @Override
    public void showNoNetLayout() {
        super.showNoNetLayout();
        // After the base handling, the state view switches to its network-error layout.
        stateView.showNetErrorLayout();
    }

    /**
     * 刷新当前页面
     */
    public void reload() {
        // When offline this returns without reloading and leaves the state view as it is.
        if (!NetworkTool.isNetworkAvaliable()) {
            return;
        }
        getAgentWeb().getUrlLoader().reload();
    }

    @Override
    public void onWebLoadStart(){
        stateView.showLoadingLayout();
    }

    @Override
    public void onWebLoadEnd(){
        stateView.showDataLayout();

    }

    @Override
    public void onWebLoadError(int errorCode, String description) {
        // Only timeout, connect and host-lookup errors map to the timeout layout through a
        // `SocketTimeoutException`. Any other error code shows the data layout, so the web page
        // stays visible.
        if(errorCode == WebViewClient.ERROR_TIMEOUT
                ||errorCode == WebViewClient.ERROR_CONNECT
                ||errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            stateView.showLayoutByException(new SocketTimeoutException());
        }else {
            stateView.showDataLayout();
        }
    }
}
