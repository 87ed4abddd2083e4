/*
 * Handles view-level IJsMethodByView callbacks: title updates are routed to whichever host the
 * WebBaseContext holds, the two logout paths clear push bindings and open the login screen, and
 * refresh requests are broadcast over EventBus or applied to the AgentWeb WebView. The host
 * Activity is resolved once in the constructor and is what exitLogin, refreshWebLayout and
 * fragment title updates use.
 */
package com.lornebex.qinghu.teacher.presenter.web.method;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.manager.ActManager;
import com.app.base.tool.AppTool;
import com.app.base.util.UICLog;
import com.app.base.widget.UICToast;
import com.app.recoedlib.MobRecord;
import com.app.recoedlib.MobRecordManager;
import com.just.agentweb.AgentWeb;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.behavior.LoginBehaviorBean;
import com.lornebex.qinghu.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class JsMethodByView implements IJsMethodByView {
    private Activity mActivity;
    private WebBaseContext mAgentWebBase;
    private AgentWeb mAgentWeb;

    public JsMethodByView(WebBaseContext web, AgentWeb agentWeb) {
        // A fragment host takes priority and its Activity is read at construction time; if neither
        // host is set, mActivity stays null.
        if (web.fragment != null) {
            this.mActivity = web.fragment.getActivity();
        } else if (web.activity != null) {
            this.mActivity = web.activity;
        }
        this.mAgentWebBase = web;
        this.mAgentWeb = agentWeb;
    }


    @Override
    public void updateTitle(String resultStr) {
        UICLog.e("web_test", "[updateTitle] json=" + resultStr);
        if (mAgentWebBase.fragment != null) {
            // The fragment is given the Activity resolved in the constructor, while an Activity
            // host passes itself.
            mAgentWebBase.fragment.notifyTitle(resultStr, mActivity);
        } else if (mAgentWebBase.activity != null) {
            mAgentWebBase.activity.notifyTitle(resultStr, mAgentWebBase.activity);
        }
    }

    /**
     * Removes the push tag binding for TEACHER and the current user's schoolId, then the account
     * binding; both callbacks are empty, so failures are ignored and the caller does not wait for
     * either call.
     */
    private void clearMessageBind() {
        PushServiceFactory.getCloudPushService().unbindTag(1, new
                String[]{"TEACHER", UserConfig.getCurrentUser().schoolId}, "", new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });

        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void exitLogin() {
        UICLog.e("web_test", "[exitLogin]");
        MobRecordManager.recordByUser(UserConfig.getCurrentUser().userId, "", true);
        MobRecord.getInstance().onEvent("1064");
        // 清空阿里云推送
        clearMessageBind();
        LogWriter.writeLog("BEH-", LoginBehaviorBean.getJsonSerial("2"));
        // Order matters here: LoginActivity is started first, then every activity tracked by
        // ActManager is closed, and the host last.
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        ActManager.getInstance().finishAllActivity();
        mActivity.finish();
    }

    @Override
    public void reLogin() {
        UICLog.e("web_test", "[reLogin]");
        // Posting to the main looper lets this be called from any thread, since the toast and the
        // activity start then run on the main thread.
        new Handler(AppTool.getInstance().getApplication().getMainLooper()).post(() -> {
            MobRecordManager.recordByUser(UserConfig.getCurrentUser().userId, "", true);
            // 清空阿里云推送
            clearMessageBind();
            //跳转到登录页面
            UICToast.instance().showNormalToast("您的账号已经退出，请重新登录");
            Intent intent = new Intent();
            // Starting from the Application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; the login screen is found by action string, and unlike
            // exitLogin no activities are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.lornebex.qinghu.teacher.presenter.activity.login.LoginActivity");
            AppTool.getInstance().getApplication().startActivity(intent);
        });
    }

    @Override
    public void refreshTaskIndex() {
        UICLog.e("web_test", "[refreshTaskIndex]");
        MessageEvent messageEvent = new  MessageEvent();
        // Subscribers on the default EventBus recognise the event only by its what code; no other
        // data is attached.
        messageEvent.what = IEventBusMsg.RELOAD_TASK;
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void refreshMineIndex() {
        UICLog.e("web_test", "[refreshMineIndex]");
        MessageEvent messageEvent = new  MessageEvent();
        messageEvent.what = IEventBusMsg.REFRESH_MINE_INDEX;
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void refreshBookShelfIndex() {
        UICLog.e("web_test", "[refreshBookShelfIndex]");
        EventBusManger.refreshBookShelf();
    }

    @Override
    public void refreshWebLayout() {
        UICLog.e("web_test", "[refreshWebLayout]");
        // The layout request is posted to the UI thread because WebView methods must be called
        // there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAgentWeb.getWebCreator().getWebView().requestLayout();
            }
        });
    }
}
