// Stand-in for the speech SDK's DnnWakeupProcessor: the wake-up processor of "LocalWakeupDnnParams"
// sessions, whose messages have the same form as WakeupProcessor's.
package com.quavador;

/**
 * A WakeupProcessor for the DNN wake-up query type.
 */
public class DnnWakeupProcessor extends WakeupProcessor {

    public DnnWakeupProcessor(Listener listener) {
        super(listener);
    }
}
