// Stand-in for the speech SDK's RecorderFactory: makes the recorders of both SDK generations. No
// engine is made here (the licence check refuses each), so no recorder is asked for.
package com.quavador.recorder;

/**
 * The recorder types and the members the wrappers call.
 */
public class RecorderFactory {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_SHARED = 1;

    /** Older SDK. */
    public static AIRecorder create(Object audioSource, int sampleRate, int maxSpeechTime) {
        return new AIRecorder();
    }

    /** Newer SDK. */
    public static AudioRecorder create(int recorderType, Object audioSource, int maxSpeechTime) {
        return recorderType == TYPE_SHARED ? new SharedAudioRecorder() : new AudioRecorder();
    }
}
