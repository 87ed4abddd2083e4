/*
 * Carries an integer event code and a map of typed payload values keyed by string for EventBus
 * posts.
 */
package com.lornebex.qinghu.teacher.util.eventbus;

import android.util.Log;

import java.util.HashMap;

/**
 * EventBus:
 * 可发送泛型数据的　事件类
 * 结合业务几乎通用所有消息
 * 例如 发送 结账成功时的订单数据 或 简单的int
 */

public class MessageEvent<T> {

    public int what;

    /**
     * Each event has its own map, and adding the same key again replaces the earlier value.
     */
    private HashMap<String,T> map = new HashMap<>();
    private static final String TAG = "MessageEvent";

    public MessageEvent(){}

    public MessageEvent(int what){
        this.what = what;
    }

    public void add(String key,T value){
        map.put(key,value);
    }

    public T get(String key){
        return map.get(key);
    }

    public String getString(String key,String def){
        // A missing key and a value of another type both fail instanceof, so either way the method
        // logs an error and returns def.
        if(map.get(key) instanceof String){
            return (String) map.get(key);
        }
        Log.e(TAG, "T------->String 失败");
        return def;
    }

    public int getInt(String key,int def){
        if(map.get(key) instanceof Integer){
            return (int) map.get(key);
        }
        Log.e(TAG, "T------->Integer 失败");
        return def;
    }

    public boolean getBoolean(String key,boolean def){
        if(map.get(key) instanceof Boolean){
           return (boolean) map.get(key);
        }
        Log.e(TAG, "T------->Boolean 失败");
        return def;
    }
}
