// Stand-in for the speech SDK's LocalAsrWakeupProcessor: turns the messages of a wake-up plus local
// recognition session ("LocalWakeupLocalASRParams") into callbacks. No engine is made here (the
// licence check refuses each), so no message comes to process.
package com.quavador;

/**
 * The listener and the members the wrappers call.
 */
public class LocalAsrWakeupProcessor {

    public interface Listener {

        void onWakeupRecVadStart();

        void onWakeupRecVadEnd(int silenceTime);

        void onWakeupRecResult(AIResult result);
    }

    public LocalAsrWakeupProcessor(Listener listener) {
    }

    public void process(String json) {
    }
}
