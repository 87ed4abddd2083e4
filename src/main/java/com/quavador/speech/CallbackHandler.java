/*
 * Turns listener-message codes posted by the speech engine into calls on its SpeechListener,
 * running on the callback looper chosen in init. Each message's `what` is mapped back to a
 * ListenerMessage and its `obj` is cast to the type that listener method takes. Once the user has
 * cancelled, every callback is dropped. Every listener call is guarded by a null check, because
 * release clears the listener from the caller's thread while messages may still be queued here.
 */
package com.quavador.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.speech.SpeechEngine2.EngineState;
import com.quavador.speech.SpeechEngine2.ListenerMessage;

final class CallbackHandler extends Handler {

    /**
     * Owning engine, whose userState and listener are read on every message, so a listener swapped
     * by setListener takes effect for messages still queued.
     */
    private SpeechEngine2 outer;

    CallbackHandler(SpeechEngine2 engine, Looper looper) {
        super(looper);
        this.outer = engine;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The `what` value is the ListenerMessage value given to sendCallbackMessage, not an
        // EngineCommand value; the two enums number their messages independently.
        ListenerMessage listenerMessage = ListenerMessage.fromValue(msg.what);
        // 用户一旦调用cancel就立即停止发送回调
        if (outer.userState == EngineState.STATE_CANCELED) {
            // This check runs before dispatch, so a message queued before cancel but not yet
            // removed by cancel's removeCallbacksAndMessages is still suppressed.
            return;
        }
        switch (listenerMessage) {
            case MSG_INIT:
                if (outer.listener != null) {
                    // The object is the boxed int returned by configureEngine for MSG_NEW, 0 when
                    // creation succeeded and -1 otherwise.
                    outer.listener.onInit((int) msg.obj);
                }
                break;
            case MSG_BEGINNING_OF_SPEECH:
                if (outer.listener != null) {
                    outer.listener.onBeginningOfSpeech();
                }
                break;

            case MSG_END_OF_SPEECH:
                if (outer.listener != null) {
                    outer.listener.onEndOfSpeech();
                }
                break;

            case MSG_READY_FOR_SPEECH:
                if (outer.listener != null) {
                    outer.listener.onReadyForSpeech();
                }
                break;

            case MSG_RESULTS:
                if (outer.listener != null) {
                    outer.listener.onResults((AIResult) msg.obj);
                }
                break;

            case MSG_BUFFER_RECEIVED:
                byte[] buf = (byte[]) msg.obj;
                if (outer.listener != null) {
                    outer.listener.onBufferReceived(buf);
                }
                break;

            case MSG_RECORED_STOPPED:
                if (outer.listener != null) {
                    outer.listener.onRecorderStopped();
                }
                break;

            case MSG_RECORED_RELEASED:
                if (outer.listener != null) {
                }
                break;

            case MSG_RMS_CHANGED:
                if (outer.listener != null) {
                    // The object is the boxed float from onRmsChanged, passed through
                    // MSG_VOLUME_CHANGED unchanged.
                    outer.listener.onRmsChanged((float) msg.obj);
                }
                break;
            case MSG_ERROR:
                if (outer.listener != null) {
                    outer.listener.onError((AIError) msg.obj);
                }
                break;
            case MSG_WAKEUP_STOPPED:
                if (outer.listener != null) {
                    outer.listener.onWakeupStopped();
                }
                break;

            case MSG_NOT_ONE_SHOT:
                if (outer.listener != null) {
                    outer.listener.onNotOneShot();
                }
                break;
            default:
                break;
        }
    }
}
