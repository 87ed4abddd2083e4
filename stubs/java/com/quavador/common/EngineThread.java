// Stand-in for the speech SDK's EngineThread: the thread every engine's state machine runs on.
package com.quavador.common;

import android.os.HandlerThread;

/**
 * One started HandlerThread shared by every engine; a new one is started if the last one has quit.
 */
public class EngineThread extends HandlerThread {

    private static EngineThread instance;

    private EngineThread() {
        super("EngineThread");
    }

    public static synchronized EngineThread getInstance() {
        if (instance == null || !instance.isAlive()) {
            instance = new EngineThread();
            instance.start();
        }
        return instance;
    }
}
