/*
 * Lazily creates one shared DebugMode whose debug() turns on WebView contents debugging for the
 * whole app process.
 */
package com.lornebex.qinghu.teacher.util.debug;

import android.os.Build;
import android.webkit.WebView;

/**
 * 调试环境
 */
public final class DebugMode {
    private static final boolean isDebug = true;

    private static volatile DebugMode debugMode;

    private DebugMode() {}

    public static DebugMode newInstance() {
        if (debugMode == null) {
            synchronized (DebugMode.class) {
                if (debugMode == null) {
                    debugMode = new DebugMode();
                }
            }
        }
        return debugMode;
    }

    public void debug() {
        openWebViewDebug();
    }


    private void openWebViewDebug() {
        //开启webview调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
