// Stand-in for the speech SDK's WavFileWriter: saves a session's recorded audio as a WAV file. No
// engine is made here (the licence check refuses each), so no session records.
package com.quavador.common;

import com.quavador.recorder.AIRecorder;

import java.io.File;

/**
 * The members the wrappers call.
 */
public class WavFileWriter {

    public static WavFileWriter createWavFileWriter(File file, AIRecorder recorder) {
        return new WavFileWriter();
    }

    public void writeWavData(byte[] data) {
    }

    public void closeWav() {
    }
}
