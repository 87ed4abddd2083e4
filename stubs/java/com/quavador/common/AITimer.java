// Stand-in for the speech SDK's AITimer: the one timer thread of the session timers.
package com.quavador.common;

import java.util.Timer;

/**
 * A daemon java.util.Timer shared by every engine.
 */
public class AITimer extends Timer {

    private static AITimer instance;

    private AITimer() {
        super("AITimer", true);
    }

    public static synchronized AITimer getInstance() {
        if (instance == null) {
            instance = new AITimer();
        }
        return instance;
    }
}
