package com.app.base.tool;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String preferences, kept in the same default store as com.app.base.util.SharedPreferencesUtil.
 * Needs AppTool to hold the Application.
 */
public class UICSpTool {

    private static final UICSpTool INSTANCE = new UICSpTool();

    private UICSpTool() {
    }

    public static UICSpTool getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppTool.getInstance().getApplication());
    }

    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
