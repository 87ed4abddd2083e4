/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: the
 * Application base class of an app that hosts the reader.
 */
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

/**
 * Keeps the type of the host app ("tea" for the teacher app), which the reader reports with its
 * logs.
 */
public class ZLAndroidApplication extends Application {

    private String mAppType;

    public void setAPPType(String appType) {
        mAppType = appType;
    }
}
