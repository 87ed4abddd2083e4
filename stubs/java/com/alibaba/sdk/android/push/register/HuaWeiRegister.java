/*
 * Stand-in for the Aliyun push SDK's Huawei channel (com.alibaba.sdk.android.push.register),
 * which no registry serves. There is no vendor push channel here, so registering does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Registers the Huawei system push channel; a no-op here.
 */
public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
