// Stand-in for the speech SDK's AIRecorder (older SDK): the microphone. No engine is made here (the
// licence check refuses each), so no session records: the recorder hears nothing.
package com.quavador.recorder;

/**
 * The members the wrappers call.
 */
public class AIRecorder {

    AIRecorder() {
    }

    /** @return the id of the recording the listener hears */
    public long startRecording(RecorderListener listener) {
        return 0;
    }

    public void enableOneShot() {
    }

    public boolean isRegistered(RecorderListener listener) {
        return false;
    }

    public void unregister(RecorderListener listener) {
    }

    public void release() {
    }
}
