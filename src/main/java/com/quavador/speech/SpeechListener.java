package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AIResult;

/**
 * Events of SpeechEngine and SpeechEngine2, delivered on the main looper (or, under unit tests, on
 * the engine's own callback thread).
 */
public interface SpeechListener {

    /**
     * @param status 0 when the engine is made, -1 when it is not
     */
    void onInit(int status);

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    /** The recorder has started: speech may begin. */
    void onReadyForSpeech();

    void onResults(AIResult result);

    /** Audio the engine was fed. */
    void onBufferReceived(byte[] buffer);

    void onRecorderStopped();

    void onRmsChanged(float volume);

    void onError(AIError error);

    /** A wake-up session has stopped after its wake-up result (SpeechEngine2 only). */
    void onWakeupStopped();

    /** The speech after a one-shot start ended too soon to be a one-shot command. */
    void onNotOneShot();
}
