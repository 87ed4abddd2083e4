/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves:
 * the push service interface, with the members the app calls.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Registers the device and binds it to an account and tags, so that pushes can be addressed to
 * them.
 */
public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    /**
     * target 1 is the device.
     */
    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    /**
     * Removes the app's notifications from the status bar.
     */
    void clearNotifications();
}
