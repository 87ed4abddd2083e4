// Stand-in for the speech SDK's Logger (the older SDK's log helper): writes to android.util.Log.
package com.quavador.common;

import android.util.Log;

/**
 * Debug, info, warning and error lines of SpeechEngine.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
