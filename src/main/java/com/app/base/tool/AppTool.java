package com.app.base.tool;

import android.app.Application;

/**
 * Holds the Application, set once at start-up, for code that has no context of its own.
 */
public class AppTool {

    private static final AppTool INSTANCE = new AppTool();

    private Application mApplication;

    private AppTool() {
    }

    public static AppTool getInstance() {
        return INSTANCE;
    }

    public void setAppTool(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}
