/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: its
 * status-bar helper, the same job as the app's frame.util.StatusBarTool, to which it hands on.
 */
package org.geometerplus;

import android.app.Activity;

/**
 * Status bar colour and icon colour of an activity's window.
 */
public class StatusBarTool {

    private static final StatusBarTool INSTANCE = new StatusBarTool();

    public static StatusBarTool instance() {
        return INSTANCE;
    }

    /**
     * The same as setStatusBarColor.
     */
    public void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public void setStatusBarColor(Activity activity, int color) {
        com.lornebex.qinghu.teacher.frame.util.StatusBarTool.instance().setStatusBarColor(activity, color);
    }

    /**
     * dark true: dark icons (for a light bar); false: light ones.
     */
    public void setStatusBarMode(Activity activity, boolean dark) {
        com.lornebex.qinghu.teacher.frame.util.StatusBarTool.instance().setStatusBarMode(activity, dark);
    }
}
