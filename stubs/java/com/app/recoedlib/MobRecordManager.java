/*
 * Stand-in for the maker's analytics library (com.app.recoedlib), which no registry serves: its
 * set-up. There is no analytics service here; events go to the device log (see MobRecord).
 */
package com.app.recoedlib;

import android.content.Context;

/**
 * The app's analytics key and the user its events are recorded for.
 */
public class MobRecordManager {

    static String sAppKey;
    static String sPlatform;
    static String sAppType;
    static String sUserId;

    public static void init(Context context, String appKey, String platform, String appType) {
        sAppKey = appKey;
        sPlatform = platform;
        sAppType = appType;
    }

    /**
     * logout false binds later events to userId; true unbinds the user.
     */
    public static void recordByUser(String userId, String extra, boolean logout) {
        sUserId = logout ? null : userId;
    }
}
