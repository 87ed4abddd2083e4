/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves.
 * There is no push server here: the service keeps the account and tags it is given, and every
 * call reports success.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds the one push service of the app; init(Context) comes first.
 */
public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SERVICE.mContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalPushService implements CloudPushService {

        private Context mContext;
        private String mAccount;
        private final Set<String> mTags = new LinkedHashSet<>();

        @Override
        public void register(Context context, CommonCallback callback) {
            mContext = context.getApplicationContext();
            callback.onSuccess("registered");
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            mAccount = account;
            callback.onSuccess(account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            mAccount = null;
            callback.onSuccess("unbound");
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            mTags.addAll(Arrays.asList(tags));
            callback.onSuccess(String.join(",", mTags));
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            mTags.removeAll(Arrays.asList(tags));
            callback.onSuccess(String.join(",", mTags));
        }

        @Override
        public void clearNotifications() {
            if (mContext != null) {
                ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            }
        }
    }
}
