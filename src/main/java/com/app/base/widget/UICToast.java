package com.app.base.widget;

import android.widget.Toast;

import com.app.base.tool.AppTool;

/**
 * Short toasts on the Application held by AppTool; call on the main thread.
 */
public class UICToast {

    private static final UICToast INSTANCE = new UICToast();

    private UICToast() {
    }

    public static UICToast instance() {
        return INSTANCE;
    }

    public void showNormalToast(String message) {
        Toast.makeText(AppTool.getInstance().getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
