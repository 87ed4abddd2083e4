/*
 * Stand-in for the maker's analytics library (com.app.recoedlib), which no registry serves: the
 * event recorder. There is no analytics service here, so each event is written to the device log
 * with the app type and user set through MobRecordManager.
 */
package com.app.recoedlib;

import android.util.Log;

/**
 * Records user events by id.
 */
public class MobRecord {

    private static final String TAG = "MobRecord";
    private static final MobRecord INSTANCE = new MobRecord();

    private MobRecord() {
    }

    public static MobRecord getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        record(eventId);
    }

    public void onEventApp(MobLogBean bean) {
        record(bean.toString());
    }

    private static void record(String event) {
        Log.d(TAG, MobRecordManager.sAppType + " " + MobRecordManager.sUserId + " " + event);
    }
}
