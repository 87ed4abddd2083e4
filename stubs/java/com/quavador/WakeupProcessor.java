// Stand-in for the speech SDK's WakeupProcessor: turns the messages of a wake-up session
// ("LocalWakeupParams") into wake-up callbacks. No engine is made here (the licence check refuses
// each), so no message comes to process.
package com.quavador;

/**
 * The listener and the members the wrappers call.
 */
public class WakeupProcessor {

    public interface Listener {

        void onWakeupVadStart();

        void onWakeupVadEnd(int silenceTime);

        void onWakeupResult(AIResult result);
    }

    public WakeupProcessor(Listener listener) {
    }

    public void process(String json) {
    }
}
