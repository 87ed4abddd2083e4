/*
 * Receivers are kept in a static map keyed by Context, so each screen has at most one, and
 * unRegisterListener with the same Context removes it. Broadcasts go through
 * LocalBroadcastManager, so only senders inside this app can trigger them.
 */
package com.lornebex.qinghu.teacher.presenter.receiver.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a screen that a push message has arrived. A screen registers a listener under its own
 * Context; an in-app broadcast of ACTION_NEW_MESSAGE reaches every registered listener.
 */
public class MessageUtils {
    public static final String ACTION_NEW_MESSAGE = "com.lornebex.qinghu.teacher.NEW_MESSAGE";

    /**
     * One receiver per Context; an entry stays in the map until unRegisterListener is called with
     * that Context.
     */
    private static final Map<Context, BroadcastReceiver> RECEIVERS = new HashMap<>();

    public interface MessageEventListener {
        void onNotifyMessage();
    }

    public static void registerListener(Context context, MessageEventListener listener) {
        // A second registration under the same Context first drops the earlier receiver, so the
        // listener is never called twice for one broadcast.
        unRegisterListener(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onNotifyMessage();
            }
        };
        RECEIVERS.put(context, receiver);
        // The receiver runs only for intents whose action is ACTION_NEW_MESSAGE and that are sent
        // through the local manager.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_NEW_MESSAGE));
    }

    public static void unRegisterListener(Context context) {
        // Unknown or already removed contexts give null, and the call then does nothing.
        BroadcastReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
