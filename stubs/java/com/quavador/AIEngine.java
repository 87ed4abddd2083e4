// Stand-in for the speech SDK's AIEngine, a native (JNI) engine in the SDK that runs only with a valid
// licence (provision file and serial number). No provision can be valid here, so create refuses every
// engine, whatever the configuration; the session members then have no engine to act on.
package com.quavador;

import android.content.Context;

/**
 * create, then per session start, feed, stop or cancel; destroy at the end.
 */
public class AIEngine {

    /** The engine's callback: 0 when the message was taken, -1 when it was dropped. */
    public interface aiengine_callback {
        int run(byte[] recordId, int messageType, byte[] data, int size);
    }

    /**
     * @param config the JSON of EngineConfig.toString()
     * @return the engine id, or 0 when the engine cannot be made: always 0, the licence check refuses
     */
    public long create(String config, Context context) {
        return 0;
    }

    public long getEngineId() {
        return 0;
    }

    /** @return the session's record id, or null when the engine is not made: always null */
    public String start(String params, aiengine_callback callback) {
        return null;
    }

    public void feed(byte[] data) {
    }

    public void feedWithLength(byte[] data, int length) {
    }

    public void feedBuffer(byte[] data, int length) {
    }

    public void stop() {
    }

    public void cancel() {
    }

    public void destroy() {
    }

    public void setOpt(byte[] opt) {
    }
}
