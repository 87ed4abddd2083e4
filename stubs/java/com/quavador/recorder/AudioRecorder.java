// Stand-in for the speech SDK's AudioRecorder (newer SDK): the same microphone as AIRecorder under
// the newer SDK's member names.
package com.quavador.recorder;

/**
 * start/stop/isRecording are AIRecorder's startRecording/unregister/isRegistered.
 */
public class AudioRecorder extends AIRecorder {

    AudioRecorder(Object source, int sampleRate) {
        super(source, sampleRate);
    }

    public long start(RecorderListener listener) {
        return startRecording(listener);
    }

    /** One-shot for a wake-up session: it too continues the source where the last recording stopped. */
    public void enableWakeupOneShot() {
        enableOneShot();
    }

    public boolean isRecording(RecorderListener listener) {
        return isRegistered(listener);
    }

    public void stop(RecorderListener listener) {
        unregister(listener);
    }
}
