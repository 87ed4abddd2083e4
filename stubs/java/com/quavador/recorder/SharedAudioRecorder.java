// Stand-in for the speech SDK's SharedAudioRecorder: one microphone shared by every engine that asks
// RecorderFactory for the shared recorder; it too hears nothing here.
package com.quavador.recorder;

/**
 * The AudioRecorder that RecorderFactory gives for TYPE_SHARED.
 */
public class SharedAudioRecorder extends AudioRecorder {

    SharedAudioRecorder() {
    }
}
