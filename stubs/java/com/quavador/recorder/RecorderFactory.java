// Stand-in for the speech SDK's RecorderFactory: makes the recorders of both SDK generations.
package com.quavador.recorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio source is a WAV file (path or File) or a buffer (WAV or raw 16-bit mono PCM bytes). The
 * recorder records until it is stopped; the engines, not the recorder, time the speech, so
 * maxSpeechTime is not used here.
 */
public class RecorderFactory {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_SHARED = 1;

    private static final int NEW_SDK_SAMPLE_RATE = 16000;

    private static final Map<Object, SharedAudioRecorder> shared = new HashMap<>();

    /** Older SDK: a recorder of its own for the caller. */
    public static AIRecorder create(Object audioSource, int sampleRate, int maxSpeechTime) {
        return new AIRecorder(audioSource, sampleRate);
    }

    /** Newer SDK: TYPE_SHARED gives the one shared recorder of the source, any other type a new one. */
    public static AudioRecorder create(int recorderType, Object audioSource, int maxSpeechTime) {
        if (recorderType != TYPE_SHARED) {
            return new AudioRecorder(audioSource, NEW_SDK_SAMPLE_RATE);
        }
        synchronized (shared) {
            SharedAudioRecorder recorder = shared.get(audioSource);
            if (recorder == null) {
                recorder = new SharedAudioRecorder(audioSource, NEW_SDK_SAMPLE_RATE);
                shared.put(audioSource, recorder);
            }
            return recorder;
        }
    }
}
