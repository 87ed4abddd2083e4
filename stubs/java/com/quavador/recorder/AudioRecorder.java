// Stand-in for the speech SDK's AudioRecorder (newer SDK): the same microphone as AIRecorder under
// the newer SDK's member names; it too hears nothing here.
package com.quavador.recorder;

/**
 * start/stop/isRecording are AIRecorder's startRecording/unregister/isRegistered.
 */
public class AudioRecorder extends AIRecorder {

    AudioRecorder() {
    }

    public long start(RecorderListener listener) {
        return startRecording(listener);
    }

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
