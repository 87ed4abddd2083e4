/*
 * Runs once per process start to set up shared services before any screen opens. onCreate hands
 * the application context to helper singletons, the local database, the storage adapter,
 * behavior-log upload, crash reporting, push and the reader's host addresses. It tags the base
 * tools, the record library and the payment config with the same "tea" app type. The static block
 * installs global header and footer factories for pull-to-refresh layouts when the class loads,
 * ahead of onCreate. initCloudChannel creates the notification channel before it starts the push
 * service and registers the vendor push channels.
 */
package com.lornebex.qinghu.teacher.presenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.app.base.tool.AppTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.util.platform.PlatFormAdapter;
import com.app.base.util.platform.PlatFormQ;
import com.app.base.widget.stateview.manger.StateViewManger;
import com.app.recoedlib.MobRecordManager;
import com.example.paymentlibrary.net.OkHttpManager;
import com.example.paymentlibrary.wx.WXPayConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utopia.record.AppType;
import com.utopia.record.BehaviorRecord;
import com.lornebex.qinghu.teacher.consts.APIConfig;
import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.frame.util.NetworkTool;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.widget.refreshview.CommonHeaderView;

import org.geometerplus.IPConfiger;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;
import org.litepal.LitePal;

public class StarApplication extends ZLAndroidApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.setLogFilter(false);
        UICDisplayTool.instance(StarApplication.this);
        AppTool.getInstance().setAppTool(this);
        SharedPreferencesUtil.instance(this);
        LitePal.initialize(this);
        PlatFormAdapter.adapter(new PlatFormQ(StarApplication.this, "/sxreader_tea/"));
        // The behavior recorder gets its upload address and reuses NetModule's OkHttpClient, then
        // is bound to this application and a local log path. The same client is handed to the
        // payment library below, so both share one connection pool and configuration.
        BehaviorRecord.getInstance().setUrl(APIConfig.SERVER_UPLOAD_URI)
                .initOkhttp(NetModule.getOkHttpClient())
                .init(this, PathConfig.UPLOAD_BEHAVIOR_LOG);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        NetworkTool.initialize(StarApplication.this);
        initCloudChannel(this);

        StateViewManger.instance().setReLoadBtnType(0);
        IPConfiger.setHost(APIConfig.SERVER_EINK_ADDRESS, APIConfig.SERVER_WEB_ADDRESS, APIConfig.SERVER_APP_ADDRESS);
        // The same "tea" value goes to the base tools, the record library's AppType and the
        // payment config. Changing one without the others would leave them reporting different app
        // types.
        setAPPType("tea");
        AppType.app_type = "tea";
        WXPayConfig.newInstance().setAppType("tea");
        // The WeChat app ID is read from the payment config after its app type has been set on the
        // line above.
        WXAPIFactory.createWXAPI(this, null).registerApp(WXPayConfig.newInstance().getWXAppID());
        OkHttpManager.getInstance().setOkHttpClient(NetModule.getOkHttpClient());

        MobRecordManager.init(
                getApplicationContext(),
                "YOUR_MOB_RECORD_APP_KEY",
                "APP_Android",
                "TEA");
    }

    static {
        // Static setters affect every SmartRefreshLayout created afterwards, so each list in the
        // app gets CommonHeaderView without configuring it per layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // 开启全局刷新头布局创建器（在保证在主模块和所有子模块生效）
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                 return new CommonHeaderView(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() { //指定为全局加载头布局创建器
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Every layout's default load-more footer is a ClassicsFooter with its drawable
                // size set to 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }



    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        // The channel is created first, so channel "1" already exists when the push service starts
        // and may post notifications.
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        // Both callbacks only write a log line, so a failed registration does not stop app
        // start-up and is not retried here.
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("test", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("test", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" +
                        errorMessage);
            }
        });
        /**
         * 厂商通道初始化
         */
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(applicationContext);
        OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }


    /**
     * Creating a channel whose ID already exists does not add a second channel, so running this on
     * every start is harmless. Below Android 8.0 the method does nothing, because channels do not
     * exist there.
     */
    private void createNotificationChannel() {
        // 创建NotificationChannel：android8.0 适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //获取NotificationManager实例
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "1";
            String channelName = "notification channel";
            String channelDescription = "notification description";
            //初始化NotificationChannel
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The values alternate off and on durations in milliseconds, starting with a wait: 100
            // ms pause, 200 ms vibration, 300 ms pause, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }
}
