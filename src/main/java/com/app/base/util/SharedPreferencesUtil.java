/*
 * Wraps the default SharedPreferences in static helpers for login flags, stored user JSON, OkHttp
 * cookies saved as a Gson list, a first-use flag, a genius name and a protocol-shown flag.
 * instance(Context) must run before any other method, since each one reads or edits the shared
 * static field.
 */
package com.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class SharedPreferencesUtil {

    private static volatile SharedPreferences sSharedPreferences;

    public static void instance(Context context) {
        // Only the first call sets the field; contexts passed later are ignored.
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static SharedPreferences.Editor edit() {
        return sSharedPreferences.edit();
    }

    public static boolean isLogin() {
        return sSharedPreferences.getBoolean("is_login", false);
    }

    public static boolean isFirstLogin(){
       return sSharedPreferences.getBoolean("is_first_login",false);
    }

    public static String userJson() {
        return sSharedPreferences.getString("user", "");
    }


    public static List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        String json = sSharedPreferences.getString("cookie", null);
        // With no stored key the caller gets an empty list rather than null.
        if (json == null) {
            return cookies;
        }
        // Gson needs the TypeToken subclass to keep the List<Cookie> element type at runtime.
        cookies = new Gson().fromJson(json, new TypeToken<List<Cookie>>() {
        }.getType());
        return cookies;
    }

    public static void saveCookies(List<Cookie> cookies) {
        String json = new Gson().toJson(cookies);
        // commit() blocks until the write finishes and returns whether it succeeded, which is
        // ignored here.
        edit().putString("cookie", json).commit();
    }

    public static boolean isFirstUse(){
        // Defaults to true, so this reads as first use until setHasUsed stores false.
        return sSharedPreferences.getBoolean("first_use",true);
    }

    public static void setHasUsed(){
        edit().putBoolean("first_use",false).commit();
    }



    public static String getGeniusName(){
        return sSharedPreferences.getString("genius_name","");
    }

    public static void setGeniusName(String name){
        edit().putString("genius_name",name).commit();
    }

    public static boolean isShowProtocol(){
        return sSharedPreferences.getBoolean("first_show_protocol",true);
    }

    public static void setHadShowProtocol(){
        edit().putBoolean("first_show_protocol",false).commit();
    }

}
