// Stand-in for the speech SDK's Log (the newer SDK's log helper): writes to android.util.Log.
package com.quavador.common;

/**
 * Debug, warning and error lines of SpeechEngine2.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
