/*
 * Drives one speech-engine session: init creates handlers for the shared engine thread and a
 * callback looper, and queues the native engine's creation. Every public call and every
 * asynchronous callback is turned into an EngineCommand message on the engine thread, where
 * EngineHandler keeps the state. Listener notifications go out as ListenerMessage messages on the
 * callback looper. Native results arrive in run(), which uses the recordId-to-query-type map
 * filled by startEngine to route each JSON result to a wakeup processor or to the generic result
 * path. init must come first, start only takes effect once the engine reached NEWED, and release
 * ends the instance.
 */
package com.quavador.speech;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quavador.AIEngine;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.DnnWakeupProcessor;
import com.quavador.EngineConfig;
import com.quavador.ErrorChecker;
import com.quavador.LocalAsrWakeupProcessor;
import com.quavador.WakeupProcessor;
import com.quavador.common.AIConstant;
import com.quavador.common.AITimer;
import com.quavador.common.EngineThread;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Log;
import com.quavador.common.UploadHelper;
import com.quavador.common.Util;
import com.quavador.filter.ResultFilter;
import com.quavador.filter.ResultFilterListener;
import com.quavador.recorder.AudioRecorder;
import com.quavador.recorder.RecorderFactory;
import com.quavador.recorder.RecorderListener;
import com.quavador.recorder.SharedAudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechEngine2 implements AIEngine.aiengine_callback,
        RecorderListener,
        ResultFilterListener,
        LocalAsrWakeupProcessor.Listener,
        WakeupProcessor.Listener {

    /**
     * init appends this instance's toString so that logs from several engines can be told apart.
     */
    String logTag = "SpeechEngine";

    Context context;

    AIEngine engine;

    AudioRecorder recorder;

    private Handler callbackHandler;

    /**
     * Null until init; public methods treat a null value as "init not called" and only log an
     * error.
     */
    Handler engineHandler;

    private Looper engineLooper;

    /**
     * Holds recorder-less start messages deferred while a session is STOPPED;
     * resendPendingMessages replays them.
     */
    Queue<Message> pendingMessages = new LinkedList<>();

    /**
     * Written on the engine thread by startEngine and read by run() on the native callback thread,
     * always while holding its own monitor.
     */
    Map<String, String> recordIdTypes = new HashMap<>();

    SpeechListener listener;

    private ResultFilter resultFilter;

    private ErrorChecker errorChecker;

    private WakeupProcessor wakeupParamsHandler;

    private DnnWakeupProcessor dnnParamsHandler;

    private LocalAsrWakeupProcessor localAsrParamsHandler;

    /**
     * Written by EngineHandler and stopRunnable, which both run on the engine looper, so the state
     * machine has no concurrent writers.
     */
    EngineState state = EngineState.STATE_IDLE;
    //用户调用cancel之后不再回调
    EngineState userState = EngineState.STATE_IDLE;

    /**
     * 引擎事件的简称和类型
     */
    public enum EngineCommand {
        /**
         * 内部事件
         */
        MSG_NEW(1, 1),
        MSG_START(2, 1),
        MSG_CANCEL(3, 1),
        MSG_STOP(4, 1),
        MSG_RELEASE(5, 1),
        MSG_RECORDER_STOPPED(6, -1),
        MSG_RECORDER_RELEASED(7, -1),

        //VAD相关事件
        MSG_VAD_START(9, -1),
        MSG_VAD_END(10, -1),
        MSG_VOLUME_CHANGED(11, -1),

        //回调事件
        MSG_ERROR(12, -1),
        MSG_AIENGINE_RESULT(13, -1),

        //录音机回调事件
        MSG_RECORDER_START(14, -1),
        MSG_RECORDER_RECEIVE_DATA(15, -1),

        //唤醒相关事件
        MSG_WAKEUP_RESULT(16, -1),
        MSG_WAKEUP_VAD_START(17, -1),
        MSG_WAKEUP_VAD_END(18, -1),
        //唤醒录音机部分VAD相关事件
        MSG_WAKEUP_REC_VAD_START(19, -1),
        MSG_WAKEUP_REC_VAD_END(20, -1),
        MSG_WAKEUP_REC_RESULT(21, -1),

        /**
         * Mode 1, as it comes from the public API, so a queued network option survives a reset.
         */
        MSG_SET_NETWORK(22, 1);

        /**
         * value is the message `what` used on the engine handler. mode 1 marks commands from the
         * public API, which survive a session reset; mode -1 marks events, which
         * clearPendingEngineMessages discards.
         */
        private int value;

        //mode为-1的事件会在clearPendingEngineMessages中被清除
        private int mode;

        EngineCommand(int value, int mode) {
            this.value = value;
            this.mode = mode;
        }

        public int getValue() {
            return value;
        }

        public int getMode() {
            return mode;
        }

        /**
         * Linear search over the constants; an unknown value yields null.
         */
        public static EngineCommand fromValue(int value) {
            for (EngineCommand e : EngineCommand.values()) {
                if (value == e.value) {
                    return e;
                }
            }
            return null;
        }
    }

    //引擎状态
    public enum EngineState {

        /**
         * state uses IDLE, NEWED, RUNNING and STOPPED; userState is set only to RUNNING by init
         * and start, and to CANCELED by cancel.
         */
        STATE_IDLE,
        STATE_NEWED,
        STATE_RUNNING,
        STATE_STOPPED,
        STATE_ERROR,
        STATE_CANCELED
    }

    /**
     * 回调事件
     */
    public enum ListenerMessage {
        /**
         * These values are the `what` codes for the callback handler.
         */
        MSG_INIT(1),
        MSG_BEGINNING_OF_SPEECH(2),
        MSG_END_OF_SPEECH(3),
        MSG_BUFFER_RECEIVED(4),
        MSG_RECORED_RELEASED(5),
        MSG_ERROR(6),
        MSG_READY_FOR_SPEECH(7),
        MSG_RESULTS(8),
        MSG_RMS_CHANGED(9),
        MSG_RECORED_STOPPED(10),
        MSG_WAKEUP_STOPPED(11),
        MSG_NOT_ONE_SHOT(12);

        private int value;

        ListenerMessage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ListenerMessage fromValue(int value) {
            for (ListenerMessage e : ListenerMessage.values()) {
                if (value == e.value) {
                    return e;
                }
            }
            return null;
        }
    }

    // 录音会话id，用于忽略已过期录音机的回调
    long sessionId;

    /**
     * Posted 500 ms after a wakeup result when auto-stop applies. Cancel, release and the
     * not-one-shot path remove it, so it cannot stop a session that was already reset.
     */
    Runnable stopRunnable = new Runnable() {

        // Posted to engineHandler, so it runs on the engine looper and is serialized with the
        // state machine.
        @Override
        public void run() {
            stopDetectingRecorder();
            stopEngine(engine);

            //stop之后重置状态为new
            clearPendingEngineMessages();
            state = EngineState.STATE_NEWED;
            sendCallbackMessage(ListenerMessage.MSG_WAKEUP_STOPPED, null);
        }

    };


    /**
     * A clone made in start(), set by MSG_START, so changes the caller makes after start do not
     * affect the running session.
     */
    SpeechParams params;

    /**
     * Kept for engine creation and for uploadResult; cleared by clearReferences.
     */
    EngineConfig config;

    // 用于判断无语音超时
    NoSpeechTask noSpeechTask = null;
    // 用于判断语音时长超出阈值
    MaxSpeechTask maxSpeechTask = null;

    public SpeechEngine2() {
    }

    /**
     * Native result callback, which may arrive on a thread other than the engine thread. It
     * returns -1 when the result is dropped or reported as an error, and 0 otherwise.
     */
    @Override
    public final int run(byte[] recordId_uft8Bytes, int type, byte[] data, int size) {

        // The id bytes are decoded with the default charset and trimmed before lookup. Only the
        // first size bytes of data are copied.
        String recordId = new String(recordId_uft8Bytes).trim();

        byte[] arr = new byte[size];
        System.arraycopy(data, 0, arr, 0, size);
        String queryType = "";
        if (recordIdTypes != null) {
            // 如果recordId不存在，即返回的结果之前用户没设置获取过类型，则不处理这个结果
            synchronized (recordIdTypes) {
                // An id with no query type was not registered by startEngine, or it was forgotten
                // by cancel or reset. Such results are dropped, but a JSON error is still reported
                // with that id, since it cannot be matched to a request.
                queryType = recordIdTypes.get(recordId);
                if (TextUtils.isEmpty(queryType)) {
                    Log.w(logTag, "recordid not found in recordId-queryType map, unknown type!");
                    if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                        String jsonStr = Util.newUTF8String(arr);
                        if (errorChecker != null && ErrorChecker.isError(jsonStr)) {
                            // 此场景是recordId没来得及绑定reqParam的时候，底层抛的错误无法判定此错误是针对哪一次录音
                            // 但始终是要反馈给用户，所以recordId返回未知
                            sendEngineMessage(EngineCommand.MSG_ERROR, new AIError(Util.newUTF8String(arr), recordId));
                            return -1;
                        }
                    }
                    return -1;
                }
            }
        }

        // Only JSON messages are processed; other types with a known id fall through and return 0.
        if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {

            String jsonStr = Util.newUTF8String(arr);

            // The result filter applies only to recorder sessions and drops a result before error
            // checking.
            if (params.isUseRecorder() && resultFilter != null && resultFilter.shouldDrop(jsonStr)) {
                return -1;
            }
            if (errorChecker != null) {
                Log.d(logTag, "callback:" + new String(arr).trim());
                if (ErrorChecker.isError(jsonStr)) {
                    sendEngineMessage(EngineCommand.MSG_ERROR, new AIError(Util.newUTF8String(arr), recordId));
                    return -1;
                }
            }

            Log.d(logTag, "callback:" + new String(arr).trim());

            // Wakeup query types go to their processor, which reports back through the
            // WakeupProcessor or LocalAsrWakeupProcessor listener methods below as wakeup
            // commands.
            if (TextUtils.equals(queryType, "LocalWakeupParams")) {

                if (wakeupParamsHandler != null) {
                    wakeupParamsHandler.process(jsonStr);
                }
            } else if (TextUtils.equals(queryType, "LocalWakeupLocalASRParams")) {

                if (localAsrParamsHandler != null) {
                    localAsrParamsHandler.process(jsonStr);
                }
            } else if (TextUtils.equals(queryType, "LocalWakeupDnnParams")) {

                if (dnnParamsHandler != null) {
                    dnnParamsHandler.process(jsonStr);
                }
            } else {
                // accept recognized msg refer to eof param
                AIResult result = AIResult.bundleResults(type, recordId, arr);
                // eof decides finality; for example eof 1 marks the result last, so
                // MSG_AIENGINE_RESULT closes the session, while eof 0 is a partial result.
                int eof = new JSONResultParser(result.getResultObject().toString()).getEof();
                boolean last = (eof == 1);
                result.setLast(last);
                sendEngineMessage(EngineCommand.MSG_AIENGINE_RESULT, result);
            }

        }
        return 0;
    }


    /**
     * 初始化语音引擎配置信息
     * <p>
     * 在使用其他API之前，必须先调用此方法
     */
    public final void init(SpeechListener listener, final EngineConfig config) {

        // Setting userState to RUNNING re-enables listener callbacks after an earlier cancel.
        userState = EngineState.STATE_RUNNING;
        this.listener = listener;
        this.config = config;

        context = config.getContext();

        logTag = logTag + " " + this.toString();

        if (context == null) {
            Log.e("VoiceKit Error", "context equaling null is not allowed !!!!");
        }

        // The filter, checker and processors must exist before any native result arrives, because
        // run() skips routing when they are null.
        resultFilter = new ResultFilter(this);

        errorChecker = new ErrorChecker();

        wakeupParamsHandler = new WakeupProcessor(this);

        dnnParamsHandler = new DnnWakeupProcessor(this);

        localAsrParamsHandler = new LocalAsrWakeupProcessor(this);

        // All instances share the looper of the one EngineThread, so their commands are serialized
        // on one thread.
        engineLooper = EngineThread.getInstance().getLooper();

        engineHandler = new EngineHandler(this, engineLooper);

        // Under unit tests a dedicated HandlerThread stands in for the main looper as the target
        // of callbacks.
        boolean unitTesting = Util.isUnitTesting();
        // 默认把引擎信息返回到主线程
        Looper callbackLooper = context.getMainLooper();
        if (unitTesting) {
            HandlerThread handlerThread = new HandlerThread("handlerThread-SpeechEngine");
            handlerThread.start();
            callbackLooper = handlerThread.getLooper();
        }
        callbackHandler = new CallbackHandler(this, callbackLooper);

        // The engine is created on the engine thread, and the listener learns the outcome through
        // onInit.
        sendEngineMessage(EngineCommand.MSG_NEW, null);
    }


    /**
     * 设置事件回调监听器
     *
     * @param listener
     */

    public final void setListener(SpeechListener listener) {
        // Only the reference is replaced; callbacks already queued go to the new listener.
        this.listener = listener;
    }

    /**
     * 开始语音引擎
     *
     * @param params
     */

    public final void start(SpeechParams params) {

        // Resetting userState lets callbacks flow again after a cancel.
        userState = EngineState.STATE_RUNNING;
        if (engineHandler != null) {
            try {
                // If cloning fails, the stack trace is printed and no start is sent.
                sendEngineMessage(EngineCommand.MSG_START, (SpeechParams) params.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(logTag, "must init engine before call start!");
        }
    }


    public final void stop() {
        if (engineHandler != null) {
            sendEngineMessage(EngineCommand.MSG_STOP, null);
        } else {
            Log.e(logTag, "must init engine before call stop!");
        }
    }


    /**
     * The effect on callbacks is immediate: queued callbacks are removed and CallbackHandler drops
     * later ones. Tearing down the engine happens asynchronously through MSG_CANCEL.
     */
    public final void cancel() {

        //用户调用cancel后立即清空回调消息队列
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        userState = EngineState.STATE_CANCELED;
        // The no-speech timer is cancelled on the caller's thread so it cannot post an error after
        // cancel.
        cancelNoSpeechTimeout();
        if (engineHandler != null) {
            sendEngineMessage(EngineCommand.MSG_CANCEL, null);
        } else {
            Log.e(logTag, "must init engine before call cancel!");
        }
    }

    /**
     * 释放引擎
     */
    public final void release() {

        // MSG_RELEASE is only queued, while the listener and processors are cleared at once, so
        // callbacks or native results that are still pending find them null.
        if (engineHandler != null) {
            sendEngineMessage(EngineCommand.MSG_RELEASE, null);
            listener = null;
            resultFilter = null;
            errorChecker = null;
            wakeupParamsHandler = null;
            dnnParamsHandler = null;
            localAsrParamsHandler = null;
        } else {
            Log.e(logTag, "must init engine before call release!");
        }
    }


    /**
     * feed uses the same command as recorder buffers, so data is accepted only while RUNNING. The
     * caller's array is queued without copying.
     */
    public final void feed(byte[] arr) {
        if (engineHandler != null) {
            sendEngineMessage(EngineCommand.MSG_RECORDER_RECEIVE_DATA, arr);
        } else {
            Log.e(logTag, "must init engine before call feed!");
        }
    }

    /**
     * 设置网络状态
     */
    public final void setNetwork(String network) {
        // The string is handed to the engine as an option on the engine thread in any created
        // state.
        if (engineHandler != null) {
            sendEngineMessage(EngineCommand.MSG_SET_NETWORK, network);
        } else {
            Log.e(logTag, "must init engine before call opt!");
        }
    }

    /**
     * 将pendingMessages中缓存的消息按原顺序重新放到引擎队列最前面
     */
    protected final void resendPendingMessages() {
        // The queue is drained onto a stack and then popped to the front of the handler queue. For
        // example, pending A then B are pushed as A, B, then B goes to the front, then A goes in
        // front of it, so A and B run next in their original order.
        Stack<Message> messages = new Stack();
        if (pendingMessages != null) {
            while (!pendingMessages.isEmpty()) {
                messages.push(pendingMessages.remove());
            }
        }
        while (!messages.isEmpty()) {
            engineHandler.sendMessageAtFrontOfQueue(messages.pop());
        }
    }


    /**
     * True for the three wakeup query types; startRecorder uses it to choose the wakeup one-shot
     * mode.
     */
    final boolean isWakeupMode() {

        return TextUtils.equals(params.getQueryType(), "LocalWakeupParams")
                || TextUtils.equals(params.getQueryType(), "LocalWakeupDnnParams")
                || TextUtils.equals(params.getQueryType(), "LocalWakeupLocalASRParams");
    }

    private void sendEngineMessage(EngineCommand e, Object object) {

        // engineLooper is set only by init, so before init commands are silently discarded.
        if (engineLooper != null) {
            Message.obtain(engineHandler, e.getValue(), object).sendToTarget();
        }
    }

    void sendCallbackMessage(ListenerMessage message, Object object) {

        // callbackHandler is created by init, so before init notifications are discarded.
        if (callbackHandler != null) {
            Message.obtain(callbackHandler, message.getValue(), object).sendToTarget();
        }
    }


    /*
     * AudioRecord Callbacks
     */
    @Override
    public final void onRecordStarted(long sessionId) {
        // Ready-for-speech goes straight to the listener and skips the session check, while the
        // start command itself is checked against sessionId on the engine thread.
        sendEngineMessage(EngineCommand.MSG_RECORDER_START, sessionId);
        sendCallbackMessage(ListenerMessage.MSG_READY_FOR_SPEECH, null);
    }

    @Override
    public final void onBufferReceived(long sessionId, byte[] arr, int size) {
        // A copy of the first size bytes, so the queued message owns an array separate from the
        // recorder's buffer.
        byte[] dst = new byte[size];
        System.arraycopy(arr, 0, dst, 0, size);
        sendEngineMessage(EngineCommand.MSG_RECORDER_RECEIVE_DATA, dst);
    }

    /**
     * The session id lets EngineHandler ignore a stop reported by an earlier recorder.
     */
    @Override
    public final void onRecordStopped(long sessionId) {
        sendEngineMessage(EngineCommand.MSG_RECORDER_STOPPED, sessionId);
    }

    /**
     * Both messages are sent, but EngineHandler has no case for the recorder-released command.
     */
    @Override
    public final void onRecordReleased() {
        sendEngineMessage(EngineCommand.MSG_RECORDER_RELEASED, null);
        sendCallbackMessage(ListenerMessage.MSG_RECORED_RELEASED, null);
    }

    /**
     * Reads the current session's params, so it needs a start to have set them.
     */
    @Override
    public final String getQueryType() {
        return params.getQueryType();
    }

    /*
     * AudioRecord VAD Callbacks
     */
    @Override
    public final void onVadEnd() {
        // VAD callbacks only post commands; whether they act is decided by the state at handling
        // time.
        sendEngineMessage(EngineCommand.MSG_VAD_END, null);
    }

    @Override
    public final void onVadStart() {
        sendEngineMessage(EngineCommand.MSG_VAD_START, null);
    }

    /*
     * AudioRecord Exception Callbacks
     */
    @Override
    public final void onException(AIError aiError) {

        // Recorder exceptions go through the same error path as engine errors and tear down a
        // running session.
        sendEngineMessage(EngineCommand.MSG_ERROR, aiError);
    }


    @Override
    public final void onRmsChanged(float volume) {
        // The float is boxed into the message and forwarded as MSG_RMS_CHANGED while RUNNING.
        sendEngineMessage(EngineCommand.MSG_VOLUME_CHANGED, volume);
    }

    @Override
    public final void onWakeupVadStart() {
        sendEngineMessage(EngineCommand.MSG_WAKEUP_VAD_START, null);
    }


    @Override
    public final void onWakeupVadEnd(int silenceTime) {

        sendEngineMessage(EngineCommand.MSG_WAKEUP_VAD_END, null);
    }

    @Override
    public final void onWakeupResult(AIResult result) {

        sendEngineMessage(EngineCommand.MSG_WAKEUP_RESULT, result);
    }


    @Override
    public final void onWakeupRecVadStart() {
        sendEngineMessage(EngineCommand.MSG_WAKEUP_REC_VAD_START, null);
    }


    @Override
    public final void onWakeupRecVadEnd(int silenceTime) {
        // A silence time above 4 sends true, exactly 4 sends false, and below 4 sends nothing.
        if (silenceTime > 4) {
            sendEngineMessage(EngineCommand.MSG_WAKEUP_REC_VAD_END, true);
        } else if (silenceTime == 4) {
            sendEngineMessage(EngineCommand.MSG_WAKEUP_REC_VAD_END, false);
        }
    }


    @Override
    public final void onWakeupRecResult(AIResult result) {

        sendEngineMessage(EngineCommand.MSG_WAKEUP_REC_RESULT, result);
    }


    // 设置序列号路径并准备provision文件
    private boolean prepareProvision(EngineConfig c) {

        // The serial-number path list is comma separated: the app resource directory, plus
        // external storage when it is mounted and its canonical path resolves.
        String defaultPath = Util.getResourceDir(context) + File.separator + ".serialNum";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                defaultPath += "," + Environment.getExternalStorageDirectory().getCanonicalPath()
                        + File.separator + ".serialNum";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        c.setSerialNumberPath(defaultPath);
        // The provision file is prepared only when resources come from the bundled assets, that
        // is, when the resource root is empty; failure posts MSG_ERROR.
        if (c.getResourceRoot().equals("")) {
            if (c.getProvisionConfig().prepare(context) == -1) {
                sendEngineMessage(EngineCommand.MSG_ERROR,
                        new AIError(70913, "证书文件准备失败，请检查provision.file文件是否存放在assets目录下"));
                return false;
            }
        }

        return true;
    }

    /**
     * 根据参数创建录音机
     *
     * @return
     */
    final AudioRecorder createRecorder() {

        // The recorder type, audio source and max speech time come from the current params, so
        // this needs start to have set them.
        return RecorderFactory.create(params.getRecorderType(), params.getAudioSource(), params.getMaxSpeechTime());
    }

    /**
     * 取消no speech timeout
     */

    final void cancelNoSpeechTimeout() {
        // start后，会用timer去判断多久没检测到人声
        if (noSpeechTask != null) {
            // Nulling the reference lets startNoSpeechTimeout and later cancels see that no timer
            // is pending.
            noSpeechTask.cancel();
            noSpeechTask = null;
        }
    }


    /**
     * 准备资源并创建引擎
     *
     * @param c      configuration
     * @param engine engine to create
     * @return
     */

    int configureEngine(EngineConfig c, AIEngine engine) {

        // Returns 0 when the native engine was created and -1 otherwise. Preparation failures also
        // post their own MSG_ERROR, which is delivered in IDLE.
        if (c != null) {

            String[] resourceTxts = null;
            Map<String, String> resourceBinNames = null;

            // An empty resource root means resources are copied from the assets into the app
            // resource directory; otherwise they are taken from the root.
            if (c.getResourceRoot().equals("")) {
                resourceTxts = c.getResourceFiles();
                resourceBinNames = c.getResourceTargetNames();
                //先将资源列表中的文件拷贝到资源目录下
                if (resourceTxts != null && resourceTxts.length > 0) {
                    for (String fileTxt : resourceTxts) {
                        String targetName;

                        if (resourceBinNames != null) {
                            targetName = resourceBinNames.get(fileTxt);
                        } else {
                            targetName = null;
                        }
                        // Each listed file is copied under its mapped target name; with no map the
                        // target name is null.
                        Util.copyResource(context, fileTxt, targetName);
                    }
                }

                //拷贝引擎资源
                Util.copyResource(context, c.getResourceName());
                //设置引擎资源路径
                c.setResourcePath(Util.getResourceDir(context) + File.separator + c.getResourceName());
            } else {
                c.setResourcePath(
                        c.getResourceRoot()
                                + File.separator
                                + c.getResourceName());
            }

            //设置VAD资源
            if (c.isVadEnabled()) {

                // VAD resources follow the same rule; a failed preparation stops creation before
                // the engine exists.
                if (c.getResourceRoot().equals("")) {
                    if (c.getVadConfig().prepare(context) == -1) {
                        //VAD资源没有准备好一般的情况解决办法：在assets文件夹中把资源包加上即可
                        Message.obtain(engineHandler, EngineCommand.MSG_ERROR.getValue(),
                                new AIError(70912, "VAD资源准备失败，请检查是否存放在assets目录下"))
                                .sendToTarget();
                        return -1;
                    }
                } else {
                    c.getVadConfig().setResourcePath(
                            c.getResourceRoot()
                                    + File.separator
                                    + c.getVadConfig().getResourceName());
                }
            }

            //设置ECHO参数
            if (AIConstant.NEW_ECHO_ENABLE) {
                // Echo configuration is prepared the same way, only when the NEW_ECHO_ENABLE
                // constant is set.
                if (c.getResourceRoot().equals("")) {
                    if (c.prepareEcho(context) == -1) {
                        //AEC资源没有准备好一般的情况解决办法:在assets文件夹中把资源包加上即可
                        Message.obtain(engineHandler, EngineCommand.MSG_ERROR.getValue(),
                                new AIError(70919, "AEC资源准备失败，请检查是否存放在assets目录下"))
                                .sendToTarget();
                        return -1;
                    }
                } else {

                    c.setEchoConfigPath(
                            c.getResourceRoot()
                                    + File.separator
                                    + AIConstant.ECHO_CFG_FILE);
                }
            }

            String configString = null;
            // Runs after every other path is set, because the serialized config string must
            // include them all.
            prepareProvision(c);

            if (c != null) {
                configString = c.toString();
            }
            Log.d(logTag, "config" + configString);
            // A nonzero handle means success.
            long eData = engine.create(configString, context);

            Log.d(logTag, "AIEngine create return " + eData + ".");
            if (eData != 0) {
                return 0;
            } else {
                return -1;
            }
        }
        return -1;
    }


    //打印当前状态下无法处理的事件
    void logInvalidState(EngineCommand msg) {
        // Names the current state and the command so that rejected transitions show up in the log.
        Log.w(logTag, "Invalid State：" + state.name() + " when MSG: " + msg.name());
    }


    //启动引擎，并记录recordId对应的参数类型
    void startEngine(SpeechParams params, AIEngine engine) {

        // Only an engine type of "native" counts as native; network quality is recorded only for
        // non-native recorder sessions.
        boolean isNative = params.getEngineType().equals("native");
        String record_id;

        UploadHelper.prepare(context, params);

        if (!isNative && params.isUseRecorder()) {
            params.setNetworkQuality(Util.getNetworkQuality(context));
        }

        String strParams = params.toString();

        Log.d(logTag, "SpeechParams:\t" + strParams);

        if (recordIdTypes != null) {

            // 这一步加锁，保证必须把recordId对应的reqParam类型放在run之前，
            // 不然run中会get不到类型而丢弃结果
            synchronized (recordIdTypes) {
                // The start and the map insert happen under one lock, so run() cannot look up this
                // id before its query type is stored.
                record_id = engine.start(strParams, this);
                Log.d(logTag, "recordId:" + record_id);
                // On a null id the error is posted and nothing is registered, so results for it
                // would be dropped.
                if (record_id == null) {
                    sendEngineMessage(EngineCommand.MSG_ERROR, new AIError(70902, "无法启动引擎!"));
                    return;
                }

                recordIdTypes.put(record_id, params.getQueryType());

            }
        }
    }


    // 注意recorder的start和stop是异步的，所以记录sessionId，
    // 用于判断录音机的回调是否属于当前的录音会话
    void startRecorder() {

        if (recorder != null) {
            // A SharedAudioRecorder is replaced by a fresh one before every start, while other
            // recorder types are reused.
            if (recorder instanceof SharedAudioRecorder) {
                recorder = createRecorder();
            }
            // The returned id becomes the current session, which invalidates callbacks from
            // earlier starts.
            sessionId = recorder.start(this);
            // The wakeup one-shot mode takes precedence when the query type is a wakeup type.
            if (isWakeupMode() && params.isUseOneShot()) {
                recorder.enableWakeupOneShot();
            } else if (params.isUseOneShot()) {
                recorder.enableOneShot();
            }
        }
    }


    void stopDetectingRecorder() {
        if (maxSpeechTask != null) {
            maxSpeechTask.cancel();
        }
        // The max-speech timer is cancelled in every case, but the no-speech timer only when the
        // recorder was still recording.
        if (recorder != null && recorder.isRecording(this)) {
            Log.d(logTag, "detect recording , stop recorder!");
            recorder.stop(this);
            cancelNoSpeechTimeout();
        }
    }

    //清除引擎队列中尚未处理的mode为-1的事件
    void clearPendingEngineMessages() {

        // Only event messages with mode -1 are removed, so START, STOP, CANCEL, RELEASE, NEW and
        // SET_NETWORK already queued still run after a reset.
        for (EngineCommand e: EngineCommand.values()) {
            if (e.getMode() == -1 && engineHandler.hasMessages(e.value)) {
                engineHandler.removeMessages(e.value);
                Log.d(logTag, "clear message: " + e.name());
            }
        }
    }


    void releaseRecorder() {

        if (recorder != null) {
            recorder.release();
        }
    }


    /**
     * Null-safe helpers that EngineHandler imports statically; after release the engine is null
     * and they do nothing.
     */
    static void stopEngine(AIEngine engine) {

        if (engine != null) {
            engine.stop();
        }
    }


    static void cancelEngine(AIEngine engine) {

        if (engine != null) {
            engine.cancel();
        }
    }


    static void releaseEngine(AIEngine engine) {

        if (engine != null) {
            engine.destroy();
        }
    }


    /**
     * Called only after release, so any later command sees null collections, which the handlers
     * check.
     */
    void clearReferences() {

        if (context != null) {
            context = null;
        }

        if (config != null) {
            config = null;
        }

        params = null;

        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }

        if (recordIdTypes != null) {
            recordIdTypes.clear();
            recordIdTypes = null;
        }

        engine = null;
    }

    // no speech timeout在recorder start之后开始计时
    void startNoSpeechTimeout() {

        // 保证只有一个最新的定时器
        if (this.noSpeechTask != null) {
            // Any previous timer is cancelled, so only the newest timer can fire.
            this.noSpeechTask.cancel();
        }
        this.noSpeechTask = new NoSpeechTask();
        try {
            // A new task is always created, but it is scheduled only for a positive timeout, used
            // as milliseconds.
            if (params.getNoSpeechTimeout() > 0) {
                Log.d(logTag,
                        "start no Speech timeout task time is set to:"
                                + params.getNoSpeechTimeout());
                AITimer.getInstance().schedule(this.noSpeechTask,
                        params.getNoSpeechTimeout());
            }
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
    }

    static void feedEngine(AIEngine engine, byte[] arr) {

        if (engine != null) {
            // With either echo flag set, the buffer-with-length call is used instead of plain
            // feed.
            if (SpeechParams.isEchoEnabled() || AIConstant.NEW_ECHO_ENABLE) {
                engine.feedBuffer(arr, arr.length);
            } else {
                engine.feed(arr);
            }
        }
    }

    // 每接收到一次vad start就重新计时
    void startMaxSpeechTimeout() {

        if (this.maxSpeechTask != null) {
            this.maxSpeechTask.cancel();
        }
        // The max speech time is in seconds, so a value of 60 schedules the task after 60000 ms; a
        // value of 0 or less disables it.
        if (params.getMaxSpeechTime() > 0) {
            this.maxSpeechTask = new MaxSpeechTask();
            try {
                AITimer.getInstance().schedule(this.maxSpeechTask, params.getMaxSpeechTime() * 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    // 结果中含有result时上传
    void uploadResult(AIResult result) {

        Log.d(logTag, "uploadResult");
        try {
            // Only results whose JSON has a top-level "result" key are uploaded; unparsable
            // results are only logged.
            JSONObject jObject = new JSONObject(result.toString());
            if (jObject.has("result")) {
                UploadHelper.upload(jObject, this.config, this.params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final class NoSpeechTask extends TimerTask {

        @Override
        public void run() {

            // Runs on the timer thread and only posts MSG_ERROR, so the session teardown happens
            // on the engine thread.
            sendEngineMessage(EngineCommand.MSG_ERROR, new AIError(70904, "没有检测到语音"));
            Log.w(logTag, "no speech timeout!");
        }
    }

    final class MaxSpeechTask extends TimerTask {

        @Override
        public void run() {
            // Handled like any other error, so a running session is cancelled and the listener
            // receives the error.
            sendEngineMessage(EngineCommand.MSG_ERROR, new AIError(70905, "音频时长超出阈值"));
            Log.w(logTag, "max speech timeout");
        }
    }

    /**
     * False only for recorder data and volume changes, which EngineHandler leaves out of its
     * before and after state logging.
     */
    static boolean isVerboseEvent(EngineCommand command) {
        boolean result = true;
        switch (command) {
            case MSG_RECORDER_RECEIVE_DATA:
            case MSG_VOLUME_CHANGED:
                result = false;
                break;
            default:
                break;
        }
        return result;
    }
}
