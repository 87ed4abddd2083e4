/*
 * Stand-in for the Aliyun push SDK's OPPO channel (com.alibaba.sdk.android.push.register),
 * which no registry serves. There is no vendor push channel here, so registering does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Registers the OPPO system push channel; a no-op here.
 */
public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
