// Stand-in for the speech SDK's SharedAudioRecorder: one microphone shared by every engine that asks
// RecorderFactory for the shared recorder of the same source.
package com.quavador.recorder;

/**
 * An AudioRecorder that RecorderFactory hands to every caller of the same source.
 */
public class SharedAudioRecorder extends AudioRecorder {

    SharedAudioRecorder(Object source, int sampleRate) {
        super(source, sampleRate);
    }
}
