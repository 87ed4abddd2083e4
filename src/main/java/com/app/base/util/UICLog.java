/*
 * Logs strings at error level under a tag, splitting text over 3 KB into consecutive chunks. e()
 * honours the enable switch while always() ignores it. A per-call tag sits in a shared static
 * field for one message and is reset to the default afterwards, which is why the entry points are
 * synchronized.
 */
package com.app.base.util;

import android.util.Log;

public class UICLog {

    private static final String TAG = "DiCS";

    private static boolean isLogFilter = false;

    /**
     * 3 * 1024 = 3072 characters per Log.e call, also the largest message printed in one piece.
     */
    private static final int MAX_SEGMENT_SIZE = 3 * 1024;

    private static String CURRENT_TAG = TAG;

    public static void enable(boolean enable) {
        isLogFilter = !enable;
    }

    private static boolean logNULLFilter(String content) {
        if (content == null) {
            Log.e(CURRENT_TAG, "NULL");
            return true;
        }
        return false;
    }

    private static boolean logNormalFilter(String content) {
        if (content.length() <= MAX_SEGMENT_SIZE) {
            Log.e(CURRENT_TAG, content);
            return true;
        }
        return false;
    }

    private static void logLongLengthChars(String content) {
        int pos = 0;
        int length = content.length();
        // A 7000-character message prints as 3072, 3072, then the remaining 856 in the final call.
        while (length > MAX_SEGMENT_SIZE) {
            String subs = content.substring(pos, pos + MAX_SEGMENT_SIZE);
            Log.e(CURRENT_TAG, subs);
            content = content.substring(pos + MAX_SEGMENT_SIZE);
            length = content.length();
        }
        Log.e(CURRENT_TAG, content);
    }


    public static synchronized void e(String tag, String content){
        CURRENT_TAG = tag;
        e(content);
    }

    public static synchronized void e(String content) {
        if (isLogFilter) {
            // Resets the tag even when nothing is logged, so a tag passed to e(tag, content) does
            // not carry over to later calls.
            CURRENT_TAG = TAG;
            return;
        }
        always(content);
    }


    public static synchronized void always(String tag, String content){
        CURRENT_TAG = tag;
        always(content);
    }

    public static synchronized void always(String content) {
        if (logNULLFilter(content)) {
            CURRENT_TAG = TAG;
            return;
        }
        if (logNormalFilter(content)) {
            CURRENT_TAG = TAG;
            return;
        }
        logLongLengthChars(content);
        CURRENT_TAG = TAG;
    }

}
