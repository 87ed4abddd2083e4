/*
 * Converts between JSON text and objects with one reused Gson, which may be shared across threads.
 * toObject turns a parse failure into null, so callers test for null instead of catching.
 */
package com.lornebex.qinghu.teacher.net.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Null for null, empty or unreadable JSON.
     */
    public static <T> T toObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
