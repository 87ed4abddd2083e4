/*
 * Runs the speech session state machine on the engine looper, so public API calls, recorder and
 * VAD callbacks, native results and timer errors are handled one at a time in arrival order. The
 * state moves from IDLE to NEWED when the engine is created, from NEWED to RUNNING on start, from
 * RUNNING to STOPPED on stop or an auto-stopping end of speech, back to NEWED on a last result,
 * cancel or error, and to IDLE on release. A command that arrives in a state that cannot accept it
 * is logged and dropped. The one exception is a recorder-less start arriving while STOPPED, which
 * is queued in pendingMessages and replayed when a result comes in. Listener notifications leave
 * through sendCallbackMessage to the callback handler.
 */
package com.quavador.speech;

import static com.quavador.speech.SpeechEngine2.cancelEngine;
import static com.quavador.speech.SpeechEngine2.feedEngine;
import static com.quavador.speech.SpeechEngine2.releaseEngine;
import static com.quavador.speech.SpeechEngine2.stopEngine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quavador.AIEngine;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.Log;
import com.quavador.speech.SpeechEngine2.EngineCommand;
import com.quavador.speech.SpeechEngine2.EngineState;
import com.quavador.speech.SpeechEngine2.ListenerMessage;

final class EngineHandler extends Handler {


    /**
     * All session state lives in package-private fields of the owning engine, which this handler
     * reads and writes directly.
     */
    private SpeechEngine2 outer;

    EngineHandler(SpeechEngine2 speechEngine, Looper looper) {

        super(looper);

        this.outer = speechEngine;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        SpeechEngine2.EngineCommand command = EngineCommand.fromValue(msg.what);
        // 打印非低频Event之前的状态，便于查看日志分析状态错误问题
        if (SpeechEngine2.isVerboseEvent(command)) {
            // The state before the command is logged for every command except recorder data and
            // volume changes, which arrive too often to log.
            Log.d(outer.logTag, ">>>>>>Event: " + command.name());
            Log.d(outer.logTag, "[Current]:" + outer.state.name());
        }

        switch (command) {

            // 创建aiengine
            case MSG_NEW:
                // The engine is created only from IDLE. MSG_INIT is sent with the return code in
                // both outcomes, but the state becomes NEWED only when configureEngine returns 0,
                // so after a failure a later start is rejected as invalid.
                if (outer.state == EngineState.STATE_IDLE) {
                    outer.engine = new AIEngine();
                    int initRet = outer.configureEngine(outer.config, outer.engine);
                    if (initRet == 0) {
                        outer.state = EngineState.STATE_NEWED;
                    }
                    outer.sendCallbackMessage(ListenerMessage.MSG_INIT, initRet);
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_START:
                SpeechParams params = (SpeechParams) msg.obj;
                //只有创建之后才能进入正常流程
                if (outer.state == EngineState.STATE_NEWED) {
                    // The params are read before the state check because the STOPPED branch needs
                    // isUseRecorder. Here they become the session's params and are used by every
                    // later command until the next start.
                    outer.params = params;
                    // In the recorder path the state becomes RUNNING at once. With custom feed the
                    // engine starts now and audio comes from feed(); otherwise the engine waits
                    // for MSG_RECORDER_START so it does not start before audio exists.
                    if (outer.params.isUseRecorder()) {
                        outer.state = EngineState.STATE_RUNNING;
                        if (outer.params.isUseCustomFeed()) {
                            outer.startEngine(outer.params, outer.engine);
                        } else {
                            // The recorder is created once and then reused by later sessions;
                            // startRecorder replaces a shared recorder with a fresh one each time.
                            if (outer.recorder == null) {
                                outer.recorder = outer.createRecorder();
                            }
                            outer.startRecorder();
                        }
                    } else {
                        // Without a recorder the engine is started and stopped at once, and the
                        // state stays STOPPED until a last result moves it back to NEWED.
                        outer.startEngine(outer.params, outer.engine);
                        stopEngine(outer.engine);
                        outer.state = EngineState.STATE_STOPPED;
                    }

                }
                // 如果引擎已经stop，此时又进来了一个start，则缓存这个message
                else if (outer.state == EngineState.STATE_STOPPED && !params.isUseRecorder()) {
                    // The message is copied because the looper recycles msg after handleMessage
                    // returns. After release, pendingMessages is null and the start is dropped.
                    Message newMessage = Message.obtain();
                    newMessage.what = msg.what;
                    newMessage.obj = msg.obj;
                    if (outer.pendingMessages != null) {
                        outer.pendingMessages.add(newMessage);
                    }
                } else {
                    outer.logInvalidState(command);
                }
                break;
            case MSG_RECORDER_START:

                // 忽略不属于当前录音会话的回调
                if (outer.sessionId != (Long) msg.obj) {
                    // msg.obj is the boxed session id sent by onRecordStarted. An id from an
                    // earlier recorder session no longer matches sessionId, which startRecorder
                    // rewrites on each start.
                    Log.w(outer.logTag,
                            "AudioRecord callback event: "
                                    + "MSG_RECORD_START invalid because session is expired. " + "before is : "
                                    + outer.sessionId + " now is : " + msg.obj);
                    break;
                }

                // STOPPED is accepted too, so the engine still starts when a stop was handled
                // before the recorder reported its start; it is stopped at once and gives its
                // last result.
                if (outer.state == EngineState.STATE_RUNNING || outer.state == EngineState.STATE_STOPPED) {
                    // The engine is started only now, when audio capture has really begun, and
                    // startEngine registers the new record id for run().
                    outer.startEngine(outer.params, outer.engine);
                    // The no-speech timer is armed only for a running session with the timeout
                    // enabled, so its countdown starts from the recorder start.
                    if (outer.state == EngineState.STATE_STOPPED) {
                        stopEngine(outer.engine);
                    } else if (outer.params.isNoSpeechTimeoutEnabled()) {
                        // no speech time out 时间是从recorder start之后才开始处理的
                        outer.startNoSpeechTimeout();
                    }
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_RECORDER_RECEIVE_DATA:
                byte[] data = (byte[]) msg.obj;
                // Audio from the recorder and from feed() both take this path. Data arriving after
                // stop, cancel or a finished session is rejected, so the engine is never fed
                // outside RUNNING.
                if (outer.state == EngineState.STATE_RUNNING) {
                    feedEngine(outer.engine, data);
                    // The same array goes to the engine and to the listener as
                    // MSG_BUFFER_RECEIVED.
                    outer.sendCallbackMessage(ListenerMessage.MSG_BUFFER_RECEIVED, data);
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_RECORDER_STOPPED:
                // 忽略不属于当前录音会话的回调
                if (outer.sessionId != (Long) msg.obj) {
                    Log.w(outer.logTag,
                            "AudioRecord callback event: " + "MSG_RECORD_STOPPED invalid because session is "
                                    + "expired. " + "before is : " + outer.sessionId + " now is : "
                                    + msg.obj);
                    break;
                }
                // Once the session id matches, the stop notification is forwarded whatever the
                // state is.
                outer.sendCallbackMessage(ListenerMessage.MSG_RECORED_STOPPED, null);
                break;

            case MSG_VAD_START:
            case MSG_WAKEUP_VAD_START:
            case MSG_WAKEUP_REC_VAD_START:
                // Detected speech ends the no-speech wait and restarts the max-speech timer, so
                // each new speech start gives the full maximum again before MaxSpeechTask posts
                // MSG_ERROR.
                if (outer.state == EngineState.STATE_RUNNING) {
                    outer.cancelNoSpeechTimeout();
                    outer.startMaxSpeechTimeout();
                    outer.sendCallbackMessage(ListenerMessage.MSG_BEGINNING_OF_SPEECH, null);
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_VAD_END:
                if (outer.state == EngineState.STATE_RUNNING) {

                    if (outer.params.isUseOneShot()) {
                        Log.d(outer.logTag, "use one shot");
                        long currentVadEndTime = System.currentTimeMillis();
                        // The interval is the time from the one-shot start to this VAD end. For
                        // example, a start time of 1000, a VAD end at 1300 and a threshold of 500
                        // give an interval of 300, which is below the threshold, so the speech is
                        // judged not to be one shot and the session is reset.
                        long interval = currentVadEndTime - outer.params.getOneShotStartTime();
                        Log.d(outer.logTag,
                                "interval time is : " + interval);
                        Log.d(outer.logTag,
                                "interval thresh time is : " + outer.params.getOneShotIntervalThresh());
                        // 间隔小于阈值，则不是one shot
                        if (interval < outer.params.getOneShotIntervalThresh()) {

                            // This reset does what MSG_CANCEL does: it removes the delayed wakeup
                            // stop, cancels the engine, forgets record ids so late native
                            // callbacks are dropped in run(), stops the recorder and drops queued
                            // events. The listener gets MSG_NOT_ONE_SHOT instead of end of speech.
                            outer.engineHandler.removeCallbacks(outer.stopRunnable);
                            cancelEngine(outer.engine);
                            if (outer.recordIdTypes != null) {
                                outer.recordIdTypes.clear();
                            }
                            outer.stopDetectingRecorder();
                            outer.clearPendingEngineMessages();
                            outer.state = EngineState.STATE_NEWED;
                            Log.d(outer.logTag, "not one shot");
                            outer.sendCallbackMessage(ListenerMessage.MSG_NOT_ONE_SHOT, null);
                            break;
                        }
                        // With auto stop the session moves to STOPPED and its final result still
                        // arrives through MSG_AIENGINE_RESULT. Without auto stop the engine keeps
                        // running, and only end of speech is reported.
                        if (outer.params.isAutoStop()) {
                            stopEngine(outer.engine);
                            outer.stopDetectingRecorder();
                            outer.state = EngineState.STATE_STOPPED;
                        }
                        outer.sendCallbackMessage(ListenerMessage.MSG_END_OF_SPEECH, null);
                    } else {

                        if (outer.params.isAutoStop()) {
                            stopEngine(outer.engine);
                            outer.stopDetectingRecorder();
                            outer.state = EngineState.STATE_STOPPED;
                        }

                        outer.sendCallbackMessage(ListenerMessage.MSG_END_OF_SPEECH, null);
                    }
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_WAKEUP_VAD_END:
            case MSG_WAKEUP_REC_VAD_END:
                if (outer.state == EngineState.STATE_RUNNING) {
                    // A wakeup VAD end only informs the listener; the state and engine stay as
                    // they are, and the Boolean sent by onWakeupRecVadEnd is not read here.
                    outer.sendCallbackMessage(ListenerMessage.MSG_END_OF_SPEECH, null);
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_VOLUME_CHANGED:
                if (outer.state == EngineState.STATE_RUNNING) {
                    outer.sendCallbackMessage(ListenerMessage.MSG_RMS_CHANGED, msg.obj);
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_AIENGINE_RESULT:

                // STOPPED is accepted because stopping precedes the final result. Every result is
                // forwarded to the listener before any state change.
                if (outer.state == EngineState.STATE_RUNNING || outer.state == EngineState.STATE_STOPPED) {
                    AIResult aiResult = (AIResult) msg.obj;
                    outer.sendCallbackMessage(ListenerMessage.MSG_RESULTS, aiResult);
                    // On the last result the session is closed: the engine is stopped if still
                    // running, the recorder is stopped, queued event messages of this session are
                    // dropped, the result is uploaded and the state returns to NEWED.
                    if (aiResult.isLast()) {
                        if (outer.state == EngineState.STATE_RUNNING) {
                            stopEngine(outer.engine);
                        }
                        outer.stopDetectingRecorder();
                        outer.clearPendingEngineMessages();
                        if (aiResult.isLast()) {
                            outer.uploadResult(aiResult);
                        }
                        outer.state = EngineState.STATE_NEWED;
                    }
                    // Queued starts are replayed ahead of other messages after every result. If
                    // the result was not last the state is still STOPPED, so a replayed
                    // recorder-less start is queued again and waits for the next result.
                    outer.resendPendingMessages();
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_WAKEUP_RESULT:
                if (outer.state == EngineState.STATE_RUNNING || outer.state == EngineState.STATE_STOPPED) {
                    AIResult aiResult = (AIResult) msg.obj;
                    outer.sendCallbackMessage(ListenerMessage.MSG_RESULTS, aiResult);
                    // apiMode is 1 for the two wakeup query types LocalWakeupParams and
                    // LocalWakeupDnnParams, and isLastThenCloseNet is 1 for the last result of
                    // LocalWakeupLocalASRParams. In either case stopRunnable runs 500 ms later,
                    // but for apiMode only when auto stop is set.
                    int apiMode = !TextUtils.equals(outer.params.getQueryType(), "LocalWakeupParams")
                            && !TextUtils.equals(outer.params.getQueryType(), "LocalWakeupDnnParams") ? 0 : 1;
                    int isLastThenCloseNet = (TextUtils.equals(outer.params.getQueryType(), "LocalWakeupLocalASRParams") && aiResult.isLast()) ? 1 : 0;
                    if (apiMode == 1
                            && outer.params.isAutoStop()) {
                        // 延迟停止引擎
                        outer.engineHandler.postDelayed(outer.stopRunnable, 500);
                    } else if (isLastThenCloseNet == 1) {
                        outer.engineHandler.postDelayed(outer.stopRunnable, 500);
                    }
                } else {
                    outer.logInvalidState(command);
                }
                break;
            case MSG_WAKEUP_REC_RESULT:
                if (outer.state == EngineState.STATE_RUNNING || outer.state == EngineState.STATE_STOPPED) {
                    AIResult aiResult = (AIResult) msg.obj;
                    // The engine is stopped only on the last result, yet each wakeup-recognition
                    // result stops the recorder, drops queued events and returns the state to
                    // NEWED.
                    if (aiResult.isLast()) {
                        stopEngine(outer.engine);
                    }
                    outer.sendCallbackMessage(ListenerMessage.MSG_RESULTS, aiResult);
                    outer.stopDetectingRecorder();
                    outer.clearPendingEngineMessages();
                    outer.state = EngineState.STATE_NEWED;
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_CANCEL:
                // NEWED is accepted so cancel also works between sessions. The delayed
                // stopRunnable is removed so it cannot stop a later session, and record ids are
                // forgotten so results still in flight from the native engine are discarded by
                // run().
                if ((outer.state == EngineState.STATE_RUNNING)
                        || (outer.state == EngineState.STATE_STOPPED)
                        || outer.state == EngineState.STATE_NEWED) {
                    outer.engineHandler.removeCallbacks(outer.stopRunnable);
                    cancelEngine(outer.engine);
                    if (outer.recordIdTypes != null) {
                        outer.recordIdTypes.clear();
                    }
                    outer.stopDetectingRecorder();
                    outer.clearPendingEngineMessages();
                    outer.state = EngineState.STATE_NEWED;
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_STOP:
                // The recorder is stopped before the state changes, and STOPPED makes any data
                // still queued be rejected. The final result is then awaited in
                // MSG_AIENGINE_RESULT.
                if (outer.state == EngineState.STATE_RUNNING) {
                    outer.stopDetectingRecorder();
                    outer.state = EngineState.STATE_STOPPED;
                    stopEngine(outer.engine);
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_RELEASE:
                if (outer.state != EngineState.STATE_IDLE) {

                    // Release works from any created state. The recorder is stopped only if
                    // running, then released; the no-speech timer is cancelled and the native
                    // engine destroyed. clearReferences nulls the shared maps and queues, which is
                    // why other paths null-check them.
                    outer.engineHandler.removeCallbacks(outer.stopRunnable);
                    if (outer.state == EngineState.STATE_RUNNING) {
                        outer.stopDetectingRecorder();
                    }
                    outer.releaseRecorder();
                    outer.cancelNoSpeechTimeout();

                    releaseEngine(outer.engine);
                    outer.state = EngineState.STATE_IDLE;

                    outer.clearReferences();
                } else {
                    outer.logInvalidState(command);
                }
                break;

            case MSG_SET_NETWORK:
                if (outer.state != EngineState.STATE_IDLE) {
                    // The option is passed to the engine as the string's default-charset bytes; an
                    // empty or null string is ignored, and any created state accepts it.
                    String network = (String) msg.obj;
                    if (outer.engine != null) {
                        if (!TextUtils.isEmpty(network)) {
                            outer.engine.setOpt(network.getBytes());
                        }
                    }
                } else {
                    outer.logInvalidState(command);
                }
                break;
            case MSG_ERROR:

                // The error is logged whatever the state is.
                AIError error = (AIError) msg.obj;
                Log.w(outer.logTag, error.toString());

                if (outer.state != EngineState.STATE_IDLE) {
                    // A running or stopped session is torn down: the engine is cancelled, record
                    // ids are forgotten, and the recorder is stopped, released and dropped so the
                    // next start creates a new one. Then queued events are cleared, the state
                    // becomes NEWED and deferred starts are replayed.
                    if (outer.state == EngineState.STATE_RUNNING || outer.state == EngineState.STATE_STOPPED) {

                        cancelEngine(outer.engine);
                        if (outer.recordIdTypes != null) {
                            outer.recordIdTypes.clear();
                        }

                        outer.stopDetectingRecorder();
                        outer.releaseRecorder();
                        outer.recorder = null;

                        outer.clearPendingEngineMessages();
                        outer.state = EngineState.STATE_NEWED;
                        outer.resendPendingMessages();
                    } else {
                        // In NEWED or the other non-idle states the error is logged and not passed
                        // to the listener.
                        outer.logInvalidState(command);
                        break;
                    }
                }

                // 空闲状态下的错误也要回调给用户
                outer.sendCallbackMessage(ListenerMessage.MSG_ERROR, msg.obj);
                // This is also reached in IDLE, which happens when configureEngine posts a
                // resource-preparation error during MSG_NEW, so the user still learns why init
                // failed.
                break;

            default:
                break;
        }
        // 打印非低频Event之后的状态，便于查看日志后分析状态错误问题
        if (SpeechEngine2.isVerboseEvent(command) && outer.state != null) {
            // The state after the command is logged, again skipping the high-rate data and volume
            // commands.
            Log.d(outer.logTag, "[Next]:\t" + outer.state.name());
        }
    }
}
