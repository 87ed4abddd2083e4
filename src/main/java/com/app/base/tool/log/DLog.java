package com.app.base.tool.log;

import com.app.base.util.UICLog;

/**
 * Logging under a second name: every call goes to UICLog, so one switch covers both.
 */
public class DLog {

    /**
     * true filters the logs out, false lets them through.
     */
    public static void setLogFilter(boolean filter) {
        UICLog.enable(!filter);
    }

    public static void d(String content) {
        UICLog.e(content);
    }

    public static void e(String content) {
        UICLog.e(content);
    }

    public static void e(String tag, String content) {
        UICLog.e(tag, content);
    }
}
