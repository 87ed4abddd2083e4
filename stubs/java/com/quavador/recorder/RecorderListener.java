// Stand-in for the speech SDK's RecorderListener: what an engine wrapper hears from its recorder.
package com.quavador.recorder;

import com.quavador.AIError;

/**
 * Callbacks of one recording session (sessionId), on the recorder's thread.
 */
public interface RecorderListener {

    void onRecordStarted(long sessionId);

    void onBufferReceived(long sessionId, byte[] buffer, int size);

    void onRecordStopped(long sessionId);

    void onRecordReleased();

    void onException(AIError error);
}
