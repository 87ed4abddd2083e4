/*
 * Runs a local recognition engine and an optional cloud engine on the same audio and gives the
 * SpeechListener one result per session. The lifecycle calls and the recorder, engine and timer
 * callbacks only post messages. EngineHandler handles these one at a time on the shared
 * EngineThread looper and moves the EngineState machine from IDLE to NEWED, then RUNNING and
 * STOPPED, and back to NEWED after a result, error or cancel. Audio comes from the built-in
 * AIRecorder or from feed() and goes to both engines. run() routes each native result by the
 * record ids in recordIds, mergeResults picks which result to deliver, and ListenerHandler calls
 * the listener on the main looper; init must come first.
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
import com.quavador.EngineConfig;
import com.quavador.ErrorChecker;
import com.quavador.IMergeRule;
import com.quavador.common.AIConstant;
import com.quavador.common.AITimer;
import com.quavador.common.EngineThread;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.common.ParamsUtil;
import com.quavador.common.Util;
import com.quavador.common.WavFileWriter;
import com.quavador.filter.ResultFilter;
import com.quavador.filter.ResultFilterListener;
import com.quavador.recorder.AIRecorder;
import com.quavador.recorder.RecorderFactory;
import com.quavador.recorder.RecorderListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the native engine callback, the recorder listener and the result filter listener. All
 * three sources report into this one object, which turns their events into EngineHandler messages.
 */
public final class SpeechEngine implements AIEngine.aiengine_callback,RecorderListener,ResultFilterListener {
	/**
	 * init appends this instance's toString() to the tag, so log lines from two engines running at
	 * once can be told apart.
	 */
	String tag = "QuavaDorEngine";

    /**
     * Stays null when cloudEnabled is false at the time MSG_NEW is handled; every use below checks
     * it for null.
     */
    AIEngine cloudEngine = null;
    EngineConfig cloudConfig = null;
    SpeechParams cloudParams = null;

    /**
     * params holds the local start parameters. They also set the recorder, the wav file, the
     * timers and the one-shot and long-speech behaviour.
     */
    AIEngine localEngine = null;
    EngineConfig localConfig = null;
    SpeechParams params = null;

    /**
     * Created on the first built-in-recording start and reused by later sessions until MSG_RELEASE
     * releases it.
     */
    AIRecorder recorder = null;
    private ResultFilter cloudFilter = null;
    private ErrorChecker errorChecker = null;

    SpeechListener listener = null;
    Context context = null;
    /**
     * Engine-side handler; all state, result and timer fields are read and written only from its
     * thread, apart from the few caller-thread writes in the public methods.
     */
    Handler handler = null;
    /**
     * Listener-side handler; callbacks run on the main looper, away from the engine thread, so a
     * slow listener cannot delay audio handling.
     */
    private Handler listenerHandler = null;
    private Looper looper;

    /**
     * When set, it replaces all built-in merge rules: mergeResults returns whatever it gives,
     * including null.
     */
    IMergeRule mergeRule = null;

    /**
     * Read at MSG_NEW to decide whether a cloud engine is created. Later changes only decide
     * whether an existing cloud engine is started, fed and stopped.
     */
    boolean cloudEnabled = true;

    /**
     * Reset at every MSG_START. Once set, audio is no longer fed to the cloud engine, stopping
     * skips the cloud wait timer, and a local result is merged without waiting.
     */
    boolean cloudFailed = false;

    /**
     * localPrefer lets a confident strong-domain local result end the session before the cloud
     * answers; cloudPrefer lets a final cloud result end it before the local one.
     */
    boolean localPrefer = false;
    boolean cloudPrefer = false;

    /**
     * Results of the current session; cleared when recording starts and after every merge attempt.
     */
    AIResult cloudResult = null;
    AIResult localResult = null;

    /**
     * Rebuilt from the stored result each time one arrives, so the domain and confidence helpers
     * always read the latest result.
     */
    JSONResultParser cloudParser = null;
    JSONResultParser localParser = null;

    private float localThresh = 0.6f;
    float cloudThresh = 0.4f;

    /**
     * Delay passed to the cloud wait timer, which is scheduled when audio input stops.
     */
    long cloudWaitTimeout = 1000;
    /**
     * Id of the recorder session started last. Recorder start and stop events that carry another
     * id are ignored as expired.
     */
    long sessionId;
    /**
     * Maps each engine id to the record id its start returned. run() uses it both to reject
     * callbacks of finished or cancelled sessions and to tell local from cloud. Access that must
     * be consistent with engine.start is synchronized on the map.
     */
    Map<Long, String> recordIds = new HashMap<Long, String>();

    /**
     * Changed only inside EngineHandler.
     */
    EngineState state = EngineState.STATE_IDLE;

    /**
     * Written on the caller's thread. CANCELED makes ListenerHandler drop every message until
     * start or init sets it back to RUNNING.
     */
    EngineState callbackState = EngineState.STATE_IDLE;

    /**
     * Domains in which a confident local result may win over the cloud; empty means no domain is
     * strong.
     */
    private String[] localStrongDomains = new String[] {};

    String[] cloudBlockDomains = new String[] {};

    /**
     * Keys are cloud domains, values the local domain each one corresponds to; mergeResults
     * compares the mapped value with the local domain.
     */
    Map<String, String> domainMapping = new HashMap<String, String>();

    /**
     * Timer tasks are single-use, so each start creates a new task and cancels the one it
     * replaces.
     */
    NoSpeechTimer noSpeechTimer = null;

    CloudWaitTimer cloudTimer = null;

    MaxSpeechTimer maxSpeechTimer = null;

    WavFileWriter wavWriter;

    /**
     * 引擎回调函数，用于获取引擎返回的JSON/BIN结果
     * 
     * @param recordId
     *            引擎启动时返回的录音ID
     * @param messageType
     *            消息类型(JSON/BIN)
     * @param buffer
     *            结果buffer
     * @param size
     *            结果长度
     * @return 0-处理成功，-1-结果被丢弃
     */
    @Override
    public final int run(byte[] recordId, int messageType, byte[] buffer,
                   int size) {
        // recordIds is null after clearReferences, so callbacks that arrive after release are
        // accepted and ignored.
        if (recordIds == null)
            return 0;

        // trim drops padding characters at or below space, such as NUL, so the id can match the
        // stored record id strings.
        String id = new String(recordId).trim();

        // Copies exactly size bytes, so the result and the posted messages own their data apart
        // from the caller's buffer.
        final byte[] data = new byte[size];
        System.arraycopy(buffer, 0, data, 0, size);

        // A callback whose record id is not in the map belongs to a session that was cancelled,
        // ended or never registered. It is rejected with -1. Holding the lock also makes it wait
        // for an engine.start still in progress in startEngine.
        synchronized (recordIds) {
            if (!recordIds.containsValue(id)) {
                Logger.warn(tag, "recordid not found in recordId-queryType map, unknown type!");

                if (messageType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    String output = Util.newUTF8String(data);
                    Logger.warn(tag, "discard callback result :" + output + "!");
                }
                return -1;
            }
        }

        // Filtering and error checks apply only to JSON messages; binary payloads go straight to
        // bundling.
        if (messageType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
            if (params.isFilterEnable() && cloudFilter != null) {
                // For the cloud engine's record id only, a result that ResultFilter.isDiscarded
                // marks is dropped before the general filter runs.
                if (id.equals(recordIds.get(cloudEngine.getEngineId()))
                        && ResultFilter.isDiscarded(new String(data))) {
                    return -1;
                }

                if (cloudFilter.filter(new String(data))) {
                    return -1;
                }
            }

            // A JSON error reply becomes an engine error tagged with its record id instead of a
            // result; MSG_ERROR then decides whether only the cloud side fails or the whole
            // session ends.
            if (errorChecker != null && ErrorChecker.isError(new String(data))) {
                sendEngineMessage(
                        EngineMessage.MSG_ERROR,
                        new AIError(Util
                                .newUTF8String(data), id));
                return -1;
            }
        }

        AIResult result = AIResult.bundleResults(messageType, id,
                data);

        // The last flag is what MSG_CLOUD_RESULT and MSG_MERGE_RESULT use to tell partial from
        // final results. JSON results are final when their eof field equals 1, a binary stream
        // ends with a callback of size 0, and any other message type is rejected.
        if (messageType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
            String json = new String(data).trim();
            Logger.debug(tag, "callback:" + json);
            JSONResultParser resultParser = new JSONResultParser(
                    result.getResultObject().toString());

            result.setLast(resultParser.getEof() == 1);
        } else if (messageType == AIConstant.AIENGINE_MESSAGE_TYPE_BIN) {
            result.setLast(size == 0);
        } else {
            return -1;
        }

        // The local engine id is checked first. Because recordIds is keyed by engine id, a record
        // id that matches neither engine posts nothing but still returns 0.
        if (id.equals(recordIds.get(localEngine.getEngineId()))) {
            sendEngineMessage(EngineMessage.MSG_LOCAL_RESULT, result);
        } else if (cloudEngine != null
                && id.equals(recordIds.get(cloudEngine
                .getEngineId()))) {
            sendEngineMessage(EngineMessage.MSG_CLOUD_RESULT, result);
        }

        Logger.info(tag,
                result.getResultObject().toString());
        return 0;

    }

    /**
     * 初始化引擎
     * 
     * @param listener
     *            语音识别监听器
     * @param localConfig
     *            本地识别相关配置
     * @param cloudConfig
     *            云端识别相关配置
     */
    public final void init(SpeechListener listener,
                           EngineConfig localConfig,
                           EngineConfig cloudConfig) {
        // Setting RUNNING undoes a previous cancel, so the onInit callback is not muted.
        this.callbackState = EngineState.STATE_RUNNING;
        this.tag = this.tag + " " + this.toString();
        this.listener = listener;
        this.localConfig = localConfig;
        this.cloudConfig = cloudConfig;
        context = localConfig.getContext();
        if (context == null) {
            Logger.error("QuavaDor Error", "context equaling null is not allowed !!!!");
        }
        cloudFilter = new ResultFilter(this);
        errorChecker = new ErrorChecker();
        // All engines share the EngineThread looper, so messages from every source are handled one
        // at a time in posting order.
        looper = EngineThread.getInstance().getLooper();
        handler = new EngineHandler(this, looper);
        Looper l = context.getMainLooper();
        // Under unit tests the main looper is replaced by a private HandlerThread, so listener
        // callbacks still run on a separate looper.
        if(Util.isUnitTesting()){
            HandlerThread handlerThread = new HandlerThread("handlerThread-SpeechEngine");
            handlerThread.start();
            l = handlerThread.getLooper();
        }
        listenerHandler = new ListenerHandler(this, l);
        // Engine creation runs on the engine thread; its outcome, 0 or -1, reaches the listener
        // through onInit.
        sendEngineMessage(EngineMessage.MSG_NEW, null);
    }

    /**
     * 设置语音识别监听器
     * 
     * @param listener
     *            语音识别监听器
     */
    public final void setListener(SpeechListener listener) {
        this.listener = listener;

    }

    /**
     * 启动识别引擎
     * 
     * @param localParams
     *            识别引擎配置
     * @param cloudParams
     *            云端识别引擎配置
     */
    public final void start(SpeechParams localParams,
                            SpeechParams cloudParams) {
        // Both parameter sets are stored on the caller's thread before MSG_START is posted, and
        // the handler reads them when it handles that message.
        this.callbackState = EngineState.STATE_RUNNING;
        this.params = localParams;
        this.cloudParams = cloudParams;
        sendEngineMessage(EngineMessage.MSG_START, null);
    }

    /**
     * 向识别引擎输入语音数据
     * 
     * @param feedData
     *            原始脉冲编码调制(PCM)数据
     */
    public final void feed(byte[] feedData) {
        // A null handler means init has not run yet. The session id 0 is a placeholder, since
        // MSG_RECORD_RECEIVE_DATA does not check it. The array is posted by reference, not copied
        // as onBufferReceived does. Data is only used while the state is RUNNING.
        if (handler != null) {
            sendEngineMessage(EngineMessage.MSG_RECORD_RECEIVE_DATA,
                    new Object[] { 0l, feedData });
        } else {
            Logger.error(tag, "must init engine before call feed!");
        }

    }

    /**
     * 停止识别引擎，该方法调用时引擎输入语音数据流会被中断并返回识别结果；
     * 在进行一次完整的识别之前如果不调用SpeechEngine#start()方法，再次调用该方法会出现引擎处于错误的识别状态。
     */
    public final void stop() {
        sendEngineMessage(EngineMessage.MSG_STOP, null);
    }

    /**
     * 取消识别引擎
     */
    public final void cancel() {
        // Queued listener messages are removed first, and callbackState then mutes any posted
        // later. The listener gets no callback for a cancel, and the engine-side cancel itself
        // runs later on the engine thread.
        if (listenerHandler != null) {
            listenerHandler.removeCallbacksAndMessages(null);
        }
        this.callbackState = EngineState.STATE_CANCELED;
        cancelNoSpeechTimer();
        sendEngineMessage(EngineMessage.MSG_CANCEL, null);
    }

    /**
     * 释放识别引擎资源
     */
    public final void release() {
        sendEngineMessage(EngineMessage.MSG_RELEASE, null);
    }

    /**
     * Called at the end of MSG_RELEASE. Nulling recordIds makes run() ignore late engine
     * callbacks; the engine must be initialised again before further use.
     */
    public final void clearReferences() {

        if (context != null) {
            context = null;
        }
        if (cloudConfig != null)
            cloudConfig = null;
        if (localConfig != null)
            localConfig = null;
        listener = null;
        cloudParams = null;
        params = null;
        cloudFilter = null;
        errorChecker = null;
        if (recordIds != null) {
            recordIds.clear();
            recordIds = null;
        }
        cloudEngine = null;
        localEngine = null;

    }

    /**
     * 重新设置网络类型
     * 
     * @param network
     *            网络类型
     */
    public final void setNetwork(String network) {
        // Only the local engine receives the option, as the string's bytes; an empty string is
        // ignored when handled.
        if (handler != null) {
            sendEngineMessage(EngineMessage.MSG_SET_NETWORK, network);
        } else {
            Logger.error(tag, "must init engine before call opt!");
        }
    }

    /**
     * 动态设置是否启用云端引擎
     *
     * @param isEnable
     *            true代表启用云端引擎，false代表不启用
     */
    public final void setCloudEnable(boolean isEnable) {
        // Applied on the engine thread in any state except IDLE, so it takes effect at the next
        // start, feed or stop it reaches.
        if (handler != null) {
            sendEngineMessage(EngineMessage.MSG_SET_CLOUD_ENABLE, isEnable);
        } else {
            Logger.error(tag, "must init engine before call set cloud enable!");
        }
    }

    /**
     * 引擎异步调用
     * @param engineMessage 消息类型
     * @param obj 消息内容
     */
    private void sendEngineMessage(EngineMessage engineMessage, Object obj) {
        // Before init the looper is null and the message is silently dropped.
        if (looper != null)
            Message.obtain(handler, engineMessage.getCode(), obj)
                    .sendToTarget();
    }

    /**
     * 监听器异步返回
     * @param listenerMessage 消息类型
     * @param obj 消息内容
     */
    private void sendListenerMessage(ListenerMessage listenerMessage, Object obj) {
        // Has no null check, so it may only be called after init has created listenerHandler.
        Message.obtain(listenerHandler, listenerMessage.getCode(), obj)
                .sendToTarget();
    }

    /*
    * Event dispatch section. Methods dispatch any event for handler
    */

    @Override
    public final void onRecordStarted(long sessionId) {
        // The session id lets MSG_RECORD_START ignore events of an older recording.
        sendEngineMessage(EngineMessage.MSG_RECORD_START, sessionId);
    }

    @Override
    public final void onBufferReceived(long sessionId, byte[] buffer, int size) {
        // The recorder's buffer is copied to its exact size so the posted message keeps its own
        // bytes.
        byte[] data = new byte[size];
        System.arraycopy(buffer, 0, data, 0, size);
        sendEngineMessage(EngineMessage.MSG_RECORD_RECEIVE_DATA, new Object[] {
                sessionId, data });
    }

    @Override
    public final void onRecordStopped(long sessionId) {
        // Audio still queued when recording stops is discarded, so no chunk is fed after the stop
        // event.
        if (handler != null)
            handler.removeMessages(EngineMessage.MSG_RECORD_RECEIVE_DATA
                    .getCode());
        sendEngineMessage(EngineMessage.MSG_RECORDER_STOPPED, sessionId);
    }

    @Override
    public final void onRecordReleased() {
        // Wakes any thread waiting on the handler object's monitor before the release events are
        // posted.
        synchronized (handler) {
            handler.notifyAll();
        }
        // MSG_RECORDER_RELEASED cancels the no-speech timer; the listener message posted next
        // calls nothing in ListenerHandler.
        sendEngineMessage(EngineMessage.MSG_RECORDER_RELEASED, null);
        sendListenerMessage(ListenerMessage.MSG_RECORED_RELEASED, null);
    }

    @Override
    public final void onException(AIError error) {
        sendEngineMessage(EngineMessage.MSG_ERROR, error);
    }

    @Override
    public final void onVadStart() {
        sendEngineMessage(EngineMessage.MSG_VAD_START, null);

    }

    @Override
    public final void onVadEnd() {
        // Queued audio is discarded before the VAD end is posted, so no chunk recorded before the
        // end arrives after it; MSG_VAD_END then leaves RUNNING, and later chunks are rejected.
        if (handler != null)
            handler.removeMessages(EngineMessage.MSG_RECORD_RECEIVE_DATA
                    .getCode());
        sendEngineMessage(EngineMessage.MSG_VAD_END, null);

    }

    @Override
    public final void onRmsChanged(float volume) {
        sendEngineMessage(EngineMessage.MSG_VOLUME_CHANGED, volume);

    }

    /*
    准备证书文件及序列号搜索路径
     */
    private boolean prepareProvision(EngineConfig config) {
        // Builds a comma-separated serial-number search path, for example "<resource
        // dir>/.serialNum,<external dir>/.serialNum". The second entry is added only when external
        // storage is mounted and its canonical path resolves; on IOException the path keeps only
        // the internal entry.
        String search_path = Util.getResourceDir(context) + File.separator
                + ".serialNum";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                search_path = search_path
                        + ","
                        + Environment.getExternalStorageDirectory()
                        .getCanonicalPath() + File.separator + ".serialNum";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config.setSerialNumberPath(search_path);
        // An empty resource folder means resources come from the app's assets, so the provision
        // file is prepared from them. If that fails, error 70913 is posted and false returned.
        if (config.getResourceFolder().equals("")) {
            if(config.getProvision().prepareProvisionFile(context) == -1){
                sendEngineMessage(EngineMessage.MSG_ERROR,
                        new AIError(70913,
                                "证书文件准备失败，请检查provision.file文件是否存放在assets目录下"));
                return false;

            }
        }
        return true;
    }

    /**
     * Package-private because cancel() also calls it on the caller's thread, outside the engine
     * thread.
     */
    final void cancelNoSpeechTimer() {
        if (noSpeechTimer != null)
            noSpeechTimer.cancel();
    }


    /**
     * 设置云端调用超时时间
     * 
     * @param timeout
     *            超时时间，单位毫秒，默认1000ms
     */
    public final void setCloudWaitTimeout(long timeout) {
        // Read when the cloud wait timer is scheduled, so a change applies from the next stop or
        // VAD end.
        cloudWaitTimeout = timeout;
    }

    /**
     * 设置本地引擎普通结果的最小置信度阈值
     * 
     * @param thresh
     *            置信度阈值，范围[0.0,1.0]，默认0.6
     */
    public final void setLocalThresh(float thresh) {
        // This is only the default: getLocalThresh uses a thresh value carried in the local
        // result's semantics when one is present.
        localThresh = thresh;
    }

    /**
     * 设置云端与本地结果领域一致时，输出本地结果所需的最小本地置信度阈值
     * 
     * @param thresh
     *            置信度阈值，范围[0.0,1.0]，默认0.4
     */
    public final void setCloudThresh(float thresh) {
        // Used only when the cloud domain maps to the local domain and the local domain is strong.
        // There it is the confidence the local result needs to win.
        cloudThresh = thresh;
    }

    /**
     * 设置融合规则接口，供上层应用自定义融合策略
     * 
     * @param rule
     *            融合规则接口
     */
    public final void setMergeRule(IMergeRule rule) {
        // Replaces the whole built-in policy, including the confidence checks for a single result.
        mergeRule = rule;
    }

    /**
     * Checked when a local result arrives while the cloud result is still expected.
     */
    public final void setLocalPrefer(boolean is) {
        localPrefer = is;
    }

    /**
     * Checked when a final cloud result arrives before any local result; cloudBlockDomains can
     * still block it.
     */
    public final void setCloudPrefer(boolean is) {
        cloudPrefer = is;
    }

    /**
     * 检查当前本地引擎结果的领域是否在强领域中
     * 
     * @return true：是；false：不是
     */
    final boolean isLocalDomainStrong() {
        // Compares the current local domain with every entry. Any match makes it strong, and an
        // empty list never does. A null domain matches only a null entry, because TextUtils.equals
        // treats two nulls as equal.
        boolean isStrong = false;

        for (String localStrongDomain : localStrongDomains) {
            if (TextUtils.equals(getLocalDomain(), localStrongDomain))
                isStrong = true;
        }

        return isStrong;
    }

    /**
     * 设置本地引擎的强项领域列表
     * 
     * @param domains
     *            强项领域列表
     */
    public final void setLocalStrongDomains(String[] domains) {
        // The array is kept as given, not copied, and read on the engine thread during merging.
        localStrongDomains = domains;
    }

    /**
     * 设置云端结果不可优先输出的领域
     * 
     * @param domains
     *            指定领域列表
     */
    public final void setCloudBlockDomains(String[] domains) {
        cloudBlockDomains = domains;
    }

    /**
     * 添加云端结果领域到本地结果领域的映射
     * 
     * @param cloudDomain
     *            云端结果领域
     * @param localDomain
     *            本地结果领域
     */
    public final void addDomainMapping(String cloudDomain, String localDomain) {
        // A repeated cloud domain replaces its earlier mapping.
        domainMapping.put(cloudDomain, localDomain);
    }

    /**
     * 获取本地识别结果的领域
     * 
     * @return 领域字符串
     */
    final String getLocalDomain() {
        // Returns null when there is no local result or it has no sem object. optString gives ""
        // when sem exists without a domain, so null and "" are different cases for the domain
        // lists.
        String domain = null;

        if (localParser != null) {
            JSONObject sem = localParser.getSem();
            if (sem != null)
                domain = sem.optString("domain");
        }

        Logger.debug(tag, "Local domain=" + domain);
        return domain;
    }

    /**
     * 获取云端结果领域
     * 
     * @return 领域字符串
     */
    final String getCloudDomain() {
        // The cloud domain sits at semantics.request.domain. Any missing level gives null, while
        // an empty or missing domain key inside request gives "".
        String domain = null;

        if (cloudParser != null) {
            JSONObject semObj = cloudParser.getSemantics();
            if (semObj != null) {
                JSONObject requestObj = semObj.optJSONObject("request");
                if (requestObj != null) {
                    domain = requestObj.optString("domain");
                }
            }
        }

        Logger.debug(tag, "Cloud domain=" + domain);
        return domain;
    }

    /**
     * 获取置信度阈值
     * 
     * @return 阈值
     */
    final float getLocalThresh() {
        // Example: with the default 0.6 and a local sem of {"thresh":0.45}, the result is 0.45. A
        // sem without thresh, or no local result, gives 0.6.
        float thresh = localThresh;

        if (localParser != null) {
            JSONObject sem = localParser.getSem();
            if (sem != null) {
                thresh = (float) sem.optDouble("thresh", localThresh);
            }
        }

        Logger.debug(tag, "getLocalRealThresh : " + thresh);
        return thresh;
    }

    /**
     * 获取引擎置信度
     * 
     * @return 置信度
     */
    final float getLocalConfidence() {

        // Confidence is 0 with no local result, so it fails any positive threshold.
        float conf = (float) ((localParser != null) ? localParser
                .getConf() : 0);

        return conf;
    }

    /**
     * Slot 0 is the cloud pair and slot 1 the local one, as MSG_NEW passes them. A null engine,
     * such as the cloud when disabled, gets only its provision prepared. The code returned comes
     * from the last engine created, which is the local one when both exist.
     */
    private int prepareEngines(EngineConfig[] configs, AIEngine[] engines) {
        int innerErrorCode = 0;
        for (int i = 0; i < 2; i++) {
            EngineConfig config = configs[i];
            AIEngine engine = engines[i];
            if (config != null)
                prepareProvision(config);

            if (config != null && engine != null) {
                // With no resource folder, extra assets and the main resource are copied out of
                // the assets into the resource dir and the path points there. With a folder, the
                // path is built inside it and nothing is copied.
                if (config.getResourceFolder().equals("")) {
                    String[] extraAssets = config.getExtraAssets();
                    if (extraAssets != null && extraAssets.length > 0) {
                        for (String asset : extraAssets) {
                            Util.copyResource(context, asset);
                        }
                    }
                    Util.copyResource(context, config.getResourceName());
                    config.setResourcePath(Util.getResourceDir(context)
                            + File.separator + config.getResourceName());
                } else {
                    config.setResourcePath(config.getResourceFolder() + File.separator
                            + config.getResourceName());
                }

                // VAD and echo resources follow the same rule. On failure the error is posted
                // directly to the handler and -1 is returned at once, so a second engine is not
                // prepared.
                if (config.isVadEnable()) {
                    if (config.getResourceFolder().equals("")) {
                        if (config.getVadConfig().prepareVadResource(context) == -1) {
                            Message.obtain(
                                    handler,
                                    EngineMessage.MSG_ERROR.getCode(),
                                    new AIError(70912,
                                            "VAD资源准备失败，请检查是否存放在assets目录下")).sendToTarget();
                            return -1;
                        }
                    } else {
                        config.getVadConfig().setVadResourcePath(config.getResourceFolder()
                                + File.separator + config.getVadConfig().getVadResourceName());
                    }

                }

                if(AIConstant.NEW_ECHO_ENABLE){
                    if (config.getResourceFolder().equals("")) {
                        if (config.prepareEchoResource(context) == -1) {
                            Message.obtain(
                                    handler,
                                    EngineMessage.MSG_ERROR.getCode(),
                                    new AIError(70919,
                                            "AEC资源准备失败，请检查是否存放在assets目录下")).sendToTarget();
                            return -1;
                        }
                    } else {
                        config.setEchoConfigPath(config.getResourceFolder()
                                + File.separator + AIConstant.ECHO_CFG_FILE);
                    }
                }

                String initParams = config == null ? null : config
                        .toString();

                Logger.info(tag, "config" + initParams);

                // The config's string form is the engine's creation parameter string.
                long res = engine.create(initParams, context);
                Logger.debug(tag, "AIEngine create return " + res
                        + ".");
                // A create result of 0 maps to -1 (failure); any other value maps to 0.
                innerErrorCode = res == 0 ? -1 : 0;
            }
        }

        return innerErrorCode;

    }

    private void logInvalidState(EngineMessage msg) {
        if (state != null)
            Logger.debug(tag,
                    "Invalid State：" + state.name() + " when MSG: " + msg.name());
    }

    /**
     * Sets up and starts one engine for a session; a missing parameter set or engine skips it
     * without error.
     */
    private void startEngine(SpeechParams params, AIEngine engine) {
        if (params == null || engine == null)
            return;

        ParamsUtil.setup(context, params);
        // For any core type other than "native", the current network quality is added to the start
        // parameters when filtering is on.
        if (!params.getCoreType().equals("native") && params.isFilterEnable()) {
            params.setNetworkQuality(Util.getNetworkQuality(context));
        }

        String startParams = params.toString();

        Logger.debug(tag, "SpeechParams:\t" + startParams);

        // engine.start runs inside the lock. A result callback that arrives during start then
        // waits in run() until the new record id is stored, instead of being rejected as unknown.
        synchronized (recordIds) {
            String recordTmpId = engine.start(startParams, this);
            // A failed start posts error 70902 and stores no id, so any callback from that engine
            // is rejected.
            if (recordTmpId == null) {
                sendEngineMessage(
                        EngineMessage.MSG_ERROR,
                        new AIError(70902, "无法启动引擎!"));
                return;
            }
            // Overwrites the previous session's record id for this engine, so callbacks tagged
            // with the old id are rejected from now on.
            recordIds.put(engine.getEngineId(), recordTmpId);
        }
    }

    private AIRecorder createRecorder() {

        // The recorder is built from the local parameters only; cloud parameters do not affect
        // capture.
        return RecorderFactory.create(params.getAudioSource(), params.getSampleRate(),
                params.getMaxSpeechTime());
    }

    private void startRecording() {
        if (recorder != null) {
            // Runs on the engine thread, so sessionId is set before this recording's start event
            // is handled and compared with it.
            sessionId = recorder.startRecording(this);
            if (params.isUseOneShot()) {
                recorder.enableOneShot();
            }
        }
    }

    private void createWavWriter() {

        // A file that no stop closed (cancel, error or reset) is closed before it is replaced.
        closeWavFile();
        // A writer is created only when a save path is set, and it is given the recorder along
        // with the target file.
        if (!TextUtils.isEmpty(params.getSaveAudioPath())) {
            wavWriter = WavFileWriter.createWavFileWriter(new File(
                    params.getSaveAudioPath()), recorder);
        }
    }

    /**
     * Cancelling cannot take back a timeout message that was already posted; such a message is
     * still handled as MSG_CLOUD_FAILED.
     */
    private void cancelCloudTimer() {
        if (cloudTimer != null)
            cloudTimer.cancel();
    }

    /**
     * Unregistering stops recorder callbacks to this engine without releasing the recorder, so the
     * next session can reuse it.
     */
    private void cancelMaxSpeechAndUnregister() {
        if (maxSpeechTimer != null)
            maxSpeechTimer.cancel();
        if (recorder != null
                && recorder.isRegistered(this)) {
            Logger.debug(tag, "detect recording , unRegister recorder!");
            recorder.unregister(this);

        }
    }

    /**
     * Removes only queued events whose stateFlag is -1 (audio, VAD, results, errors, merge).
     * Caller commands with flag 1, such as start, stop or release, stay queued.
     */
    private void clearPendingMessages() {
        for (EngineMessage msg : EngineMessage.values()) {
            if (msg.getStateFlag() == -1 && handler.hasMessages(msg.getCode())) {
                handler.removeMessages(msg.getCode());
                Logger.debug(tag, "clear message: " + msg.name());
            }
        }
    }

    /**
     * Replaces any earlier cloud timer. If the shared timer rejects the task, the exception is
     * only logged and no cloud timeout will be posted.
     */
    private void startCloudTimer() {
        if (cloudTimer != null)
            cloudTimer.cancel();
        cloudTimer = new CloudWaitTimer();
        try {
            AITimer.getInstance().schedule(cloudTimer,
                    cloudWaitTimeout);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void closeWavFile() {

        if (wavWriter != null) {
            wavWriter.closeWav();
            wavWriter = null;
        }
    }

    /**
     * Called when recording starts and after each merge, so a result of one session is never
     * merged with another.
     */
    private void clearResults() {
        localResult = null;
        localParser = null;
        cloudResult = null;
        cloudParser = null;

    }

    /**
     * A new task is always created, but it is scheduled only for a timeout above 0; otherwise no
     * no-speech error is raised.
     */
    private void startNoSpeechTimer() {
        if (noSpeechTimer != null)
            noSpeechTimer.cancel();
        noSpeechTimer = new NoSpeechTimer();
        try {
            if (params.getNoSpeechTimeout() > 0)
                AITimer.getInstance().schedule(noSpeechTimer,
                        params.getNoSpeechTimeout());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void writeWavData(byte[] data) {
        // The wav file exists only in built-in recording mode; fed audio is not saved.
        if (!params.isUseCustomFeed() && !TextUtils.isEmpty(params.getSaveAudioPath())) {
            wavWriter.writeWavData(data);
        }

    }

    /**
     * The previous timer is cancelled even when no new one is scheduled. The configured time is
     * multiplied by 1000 before scheduling, so a value of 60 gives a delay of 60000.
     */
    private void startMaxSpeechTimer() {
        if (maxSpeechTimer != null)
            maxSpeechTimer.cancel();
        if (params.getMaxSpeechTime() > 0) {
            maxSpeechTimer = new MaxSpeechTimer();
            try {
                AITimer.getInstance().schedule(maxSpeechTimer,
                        params.getMaxSpeechTime() * 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Both partial and final local results pass through here; the parser always reflects the
     * latest one.
     */
    private void setLocalResult(AIResult result) {
        localResult = result;
        localParser = new JSONResultParser(result.getResultObject()
                .toString());
    }

    private void setCloudResult(AIResult result) {
        // Only final cloud results are stored here; partial ones go straight to the listener.
        cloudResult = result;
        cloudParser = new JSONResultParser(result.getResultObject()
                .toString());

    }

    // 云端结果领域不在屏蔽列表中时才允许云端结果优先输出
    private boolean isCloudAllowed() {
        // Every entry is checked; an empty list allows the cloud result, and a null cloud domain
        // is blocked only by a null entry.
        boolean allowed = true;

        for (String cloudBlockDomain : cloudBlockDomains) {
            if (TextUtils.equals(getCloudDomain(), cloudBlockDomain))
                allowed = false;
        }

        return allowed;
    }

    /**
     * With no custom rule: if only one result exists, a cloud result is returned as is and a local
     * one only when its confidence reaches getLocalThresh. With both, a confident strong-domain
     * local result wins. Otherwise the domain mapping decides.
     */
    private AIResult mergeResults() {
        if (mergeRule != null) {
            return mergeRule.mergeResult(localResult, cloudResult);
        } else if (cloudResult == null || localResult == null) {
            Logger.debug(tag, "mCloudResult or mLocalResult is null");
            if (cloudResult != null)
                return cloudResult;
            else if (localResult != null
                    && getLocalConfidence() >= getLocalThresh())
                return localResult;
            else
                return null;
        } else if (getLocalConfidence() >= getLocalThresh()
                && isLocalDomainStrong()) {
            // Example: thresh 0.6, local conf 0.7 and a strong local domain return local at once,
            // whatever the cloud result says.
            return localResult;
        } else {
            String cloudDomain = getCloudDomain();
            String localDomain = getLocalDomain();

            // A cloud domain with no mapping gets null from the map, which still matches a null
            // local domain.
            if (TextUtils.equals(domainMapping.get(cloudDomain),
                    localDomain)) {
                // Example: mapping weather to weather_local, both domains matching, weather_local
                // strong, cloudThresh 0.4: local conf 0.5 returns local, while conf 0.3 returns
                // cloud.
                if (isLocalDomainStrong()
                        && getLocalConfidence() >= cloudThresh) {
                    Logger.info(
                            tag,
                            "cloud.domain=local.domain,local is strong & conf >= lth, return local.");
                    return localResult;
                } else {
                    Logger.info(tag,
                            "cloud.domain=local.domain,local is weak, return cloud.");
                    return cloudResult;
                }

            } else {
                Logger.info(tag,
                        "cloud.domain!=local.domain, return cloud.");
                return cloudResult;
            }

        }

    }

    /**
     * Passes the delivered result to ParamsUtil.processResult with the cloud or local config and
     * parameters. Only JSON with a top-level result object is processed; a JSON parse failure is
     * only logged.
     */
    private void dispatchResult(AIResult result) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if (jsonObject.has("result")) {
                // A result object that has an input field is taken as a cloud result; any other
                // one as local.
                if (jsonObject.getJSONObject("result").has("input")) {
                    ParamsUtil.processResult(jsonObject, cloudConfig,
                            cloudParams);
                } else {
                    ParamsUtil.processResult(jsonObject, localConfig,
                            params);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getType() {
        return "mix";
    }

    /**
     * NEWED is the resting state between sessions once engines exist; IDLE holds before creation
     * and after release.
     */
    public enum EngineState {
        STATE_IDLE, STATE_NEWED, STATE_RUNNING, STATE_STOPPED, STATE_ERROR, STATE_CANCELED
    }

    /**
     * code is the Message.what value. stateFlag 1 marks caller commands that clearPendingMessages
     * keeps, and -1 marks events it may discard.
     */
    public enum EngineMessage {
        MSG_NEW(1, 1), MSG_START(2, 1), MSG_CANCEL(3, 1), MSG_STOP(4, 1), MSG_RELEASE(
                5, 1), MSG_RECORDER_STOPPED(6, -1), MSG_RECORDER_RELEASED(7,
                -1), MSG_VAD_START(9, -1), MSG_VAD_END(10, -1), MSG_VOLUME_CHANGED(
                11, -1), MSG_ERROR(12, -1), MSG_LOCAL_RESULT(13, -1), MSG_RECORD_START(
                14, -1), MSG_RECORD_RECEIVE_DATA(15, -1), MSG_CLOUD_FAILED(16,
                -1), MSG_CLOUD_RESULT(17, -1), MSG_MERGE_RESULT(18, -1), MSG_SET_NETWORK(
                22, 1), MSG_SET_CLOUD_ENABLE(23, 1);

        private int code;
        private int stateFlag;

        private EngineMessage(int code, int stateFlag) {
            this.code = code;
            this.stateFlag = stateFlag;
        }

        public final int getCode() {
            return code;
        }

        public final int getStateFlag() {
            return stateFlag;
        }

        /**
         * Linear search; an unknown code gives null.
         */
        public static EngineMessage fromCode(int code) {
            for (EngineMessage message : EngineMessage.values()) {
                if (code == message.code) {
                    return message;
                }
            }
            return null;
        }

    }

    public enum ListenerMessage {
        MSG_INIT(1), MSG_BEGINNING_OF_SPEECH(2), MSG_END_OF_SPEECH(3), MSG_BUFFER_RECEIVED(
                4), MSG_RECORED_RELEASED(5), MSG_ERROR(6), MSG_READY_FOR_SPEECH(
                7), MSG_RESULTS(8), MSG_RMS_CHANGED(9), MSG_RECORED_STOPPED(10), MSG_NOT_ONE_SHOT(11);

        private int code;

        private ListenerMessage(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        public static ListenerMessage fromCode(int code) {
            for (ListenerMessage message : ListenerMessage.values()) {
                if (code == message.code) {
                    return message;
                }
            }
            return null;
        }
    }

    /**
     * Runs on the timer's thread and only posts a message, so the session ends on the engine
     * thread. Error 70904 is not a network error and has neither excluded id, so MSG_ERROR aborts
     * the session with it.
     */
    final class NoSpeechTimer extends TimerTask {
        private SpeechEngine engine;

        NoSpeechTimer() {
            engine = SpeechEngine.this;
        }

        @Override
        public final void run() {
            engine.sendEngineMessage(EngineMessage.MSG_ERROR,
                    new AIError(70904, "没有检测到语音"));
            Logger.warn(engine.tag, "no speech timeout!");
        }
    }

    /**
     * Scheduled when speech begins. Its error 70905 aborts the session through MSG_ERROR like any
     * other error that is not a cloud failure.
     */
    final class MaxSpeechTimer extends TimerTask {
        private SpeechEngine engine;

        MaxSpeechTimer() {
            engine = SpeechEngine.this;
        }

        @Override
        public final void run() {
            engine.sendEngineMessage(EngineMessage.MSG_ERROR,
                    new AIError(70905, "音频时长超出阈值"));
            Logger.warn(engine.tag, "max speech timeout");
        }
    }

    /**
     * Posts MSG_CLOUD_FAILED with 70910, the id that tells that branch the timer has already
     * fired, so it cancels the cloud engine instead of the timer.
     */
    final class CloudWaitTimer extends TimerTask {
        private SpeechEngine engine;

        CloudWaitTimer() {
            engine = SpeechEngine.this;
        }

        @Override
        public final void run() {
            engine.sendEngineMessage(EngineMessage.MSG_CLOUD_FAILED,
                    new AIError(70910, "等待云端结果超时"));
            Logger.warn(engine.tag, "wait cloud result timeout!");
        }
    }

    final class EngineHandler extends Handler {
        private SpeechEngine engine;

        EngineHandler(SpeechEngine engine, Looper looper) {
            super(looper);
            this.engine = engine;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The enum value decides the branch; msg.obj carries the payload whose type each case
            // casts to.
            EngineMessage message = EngineMessage.fromCode(msg.what);

            // Audio and volume messages are frequent, so they are left out of the before and after
            // state logs.
            if (message != EngineMessage.MSG_RECORD_RECEIVE_DATA
                    && message != EngineMessage.MSG_VOLUME_CHANGED) {
                Logger.debug(tag, "***Event: " + message.name());
                Logger.debug(tag, "Current:" + engine.state.name());
            }

            switch (message) {
                case MSG_NEW:
                    // Only from IDLE, so a second init while engines exist is logged and ignored.
                    // On failure the state stays IDLE and a later init can retry.
                    if (state == EngineState.STATE_IDLE) {
                        if(engine.cloudEnabled) {
                            cloudEngine = new AIEngine();
                        }
                        localEngine = new AIEngine();

                        int res = prepareEngines(new EngineConfig[] {
                                                cloudConfig, localConfig }, new AIEngine[] { cloudEngine,
                                                localEngine });

                        if (res == 0) {
                            state = EngineState.STATE_NEWED;
                        }

                        sendListenerMessage(ListenerMessage.MSG_INIT, res);
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_START:
                    // Only from NEWED, so a start during a running session is ignored. With custom
                    // feed both engines start at once and audio comes through feed(). Built-in
                    // recording starts the engines only once the recorder reports
                    // MSG_RECORD_START. Only that path runs the no-speech timer and sends
                    // onReadyForSpeech.
                    if (engine.state == EngineState.STATE_NEWED) {
                        engine.state = EngineState.STATE_RUNNING;
                        cloudFailed = false;

                        boolean isPushPCM = params.isUseCustomFeed();
                        if (isPushPCM)
                        {
                            startEngine(params, localEngine);
                            if(engine.cloudEnabled) {
                                startEngine(cloudParams, cloudEngine);
                            }
                        }
                        else {
                        /*
                        内置录音
                        不通过feed接口获取语音数据时为内置录音模式
                        */
                            if (recorder == null) {
                                recorder = createRecorder();
                            }
                            // The wav writer is created after recording starts and receives the
                            // recorder.
                            startRecording();
                            createWavWriter();
                        }
                    } else {
                        logInvalidState(message);
                    }
                    break;
                case MSG_STOP:
                    if (state == EngineState.STATE_RUNNING) {
                        // The recorder is unregistered before the state changes, so no more
                        // captured audio arrives. In STOPPED, results are still accepted until one
                        // is merged.
                        cancelMaxSpeechAndUnregister();
                        state = EngineState.STATE_STOPPED;
                        if(localEngine != null)
                            localEngine.stop();

                        // The cloud wait timer runs only while a cloud answer is still possible;
                        // if the cloud already failed, the session waits for the local result
                        // alone.
                        if (engine.cloudEnabled && !cloudFailed) {
                            if(cloudEngine != null)
                                cloudEngine.stop();
                            startCloudTimer();
                        }
                        if (!params.isUseCustomFeed()) {
                            closeWavFile();
                        }
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_CANCEL:
                    // Allowed in NEWED too, so cancelling between sessions is harmless. Clearing
                    // recordIds makes run() reject late results of the cancelled engines. No
                    // listener message is sent, because cancel() has already muted callbacks.
                    if (state == EngineState.STATE_RUNNING
                            || state == EngineState.STATE_STOPPED
                            || state == EngineState.STATE_NEWED) {

                        if(engine.cloudEnabled) {
                            if(cloudEngine != null)
                                cloudEngine.cancel();
                        }
                        if(localEngine != null)
                            localEngine.cancel();
                        cancelCloudTimer();
                        recordIds.clear();
                        cancelMaxSpeechAndUnregister();
                        // Pending events of the cancelled session are dropped, but a start or stop
                        // the caller already queued is kept.
                        clearPendingMessages();
                        state = EngineState.STATE_NEWED;

                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_SET_NETWORK:

                    if (state != EngineState.STATE_IDLE) {
                        String network = (String) msg.obj;
                        if (localEngine != null && !TextUtils.isEmpty(network))
                            localEngine.setOpt(network.getBytes());
                    } else {
                        logInvalidState(message);
                    }
                    break;
                case MSG_SET_CLOUD_ENABLE:
                    // Cannot create a cloud engine that was not created at MSG_NEW; it only
                    // switches use of an existing one.
                    if (state != EngineState.STATE_IDLE) {
                        boolean isEnable = (Boolean) msg.obj;
                        engine.cloudEnabled = isEnable;
                        Logger.info(engine.tag,"cloud enable:"+engine.cloudEnabled);
                    } else {
                        logInvalidState(message);
                    }
                    break;
                case MSG_RELEASE:
                    if (state != EngineState.STATE_IDLE) {
                        // A running session is first detached from the recorder, then the
                        // recorder, wav file and engines are released before references are
                        // dropped.
                        if (state == EngineState.STATE_RUNNING)
                            cancelMaxSpeechAndUnregister();
                        if (recorder != null) {
                            recorder.release();
                        }
                        closeWavFile();
                        cancelNoSpeechTimer();
                        if (cloudEngine != null)
                            cloudEngine.destroy();
                        if (localEngine != null)
                            localEngine.destroy();
                        state = EngineState.STATE_IDLE;
                        // After this, run() ignores callbacks and the engine needs init again.
                        clearReferences();
                    } else {
                        logInvalidState(message);
                    }
                    break;
                case MSG_RECORD_START:
                    // Start events from a recording that is not the latest one are dropped before
                    // any state check.
                    if (sessionId != (Long) msg.obj) {
                        Logger.warn(tag,
                                "AudioRecord callback event: MSG_RECORD_START invalid because session is expired.");
                        break;
                    }
                    if (state == EngineState.STATE_RUNNING
                            || state == EngineState.STATE_STOPPED) {
                        // Old results are cleared before the engines start, so they cannot be
                        // merged into the new session.
                        clearResults();
                        // Both engines start only now, when the recorder really captures audio, so
                        // the engines never receive audio from before this point.
                        if (cloudEnabled) {
                            startEngine(params, localEngine);
                            startEngine(cloudParams, cloudEngine);
                        } else {
                            startEngine(params, localEngine);
                        }

                        // The no-speech timer runs until VAD start, recorder release, cancel or
                        // release cancels it; if it fires first, the session ends with error
                        // 70904.
                        if (params.isNoSpeechTimeoutEnable()) {
                            startNoSpeechTimer();
                        }

                        // 通知上层recorder开始录音
                        sendListenerMessage(ListenerMessage.MSG_READY_FOR_SPEECH,
                                null);
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_RECORD_RECEIVE_DATA:
                    // Element 0, the session id, is not checked here; only the state decides
                    // whether the chunk is used.
                    Object[] feedParams = (Object[]) msg.obj;
                    byte[] data = (byte[]) feedParams[1];
                    // Audio is used only while RUNNING, so chunks that arrive after a stop or VAD
                    // end are dropped.
                    if (state == EngineState.STATE_RUNNING) {
                        // 将录音数据发送给引擎进行语音处理
                        if (!cloudFailed && engine.cloudEnabled) {
                            // The cloud engine is skipped after a cloud failure. With either echo
                            // flag on, both engines receive the data with its explicit length.
                            if(cloudEngine != null) {
                                if (SpeechParams.isEchoEnable() || AIConstant.NEW_ECHO_ENABLE) {
                                    cloudEngine.feedWithLength(data, data.length);
                                } else {
                                    cloudEngine.feed(data);
                                }
                            }
                        }

                        if(localEngine != null) {
                            if (SpeechParams.isEchoEnable() || AIConstant.NEW_ECHO_ENABLE) {
                                localEngine.feedWithLength(data, data.length);
                            } else {
                                localEngine.feed(data);
                            }
                        }

                        // 通知上层recorder录音数据
                        sendListenerMessage(ListenerMessage.MSG_BUFFER_RECEIVED,
                                data);
                        // 数据流写入.wav文件
                        writeWavData(data);
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_RECORDER_STOPPED:
                    // Stale stop events are dropped; a current one only notifies the listener and
                    // does not change the state.
                    if (sessionId != (Long) msg.obj) {
                        Logger.warn(tag,
                                "AudioRecord callback event: MSG_RECORD_STOPPED invalid because session is expired.");
                        break;
                    }
                    // 通知上层recorder已经停止录音
                    sendListenerMessage(ListenerMessage.MSG_RECORED_STOPPED,
                            null);
                    break;
                case MSG_RECORDER_RELEASED:
                    // Runs in any state, so the no-speech timer cannot fire after the recorder is
                    // gone.
                    cancelNoSpeechTimer();
                    break;
                case MSG_VAD_START:
                    // Speech has started, so the no-speech timer gives way to the max-speech
                    // timer, which limits how long the utterance may last.
                    if (state == EngineState.STATE_RUNNING) {
                        // 收到VAD事件，VAD_BEGIN
                        cancelNoSpeechTimer();
                        startMaxSpeechTimer();

                        // 通知上层开始语音识别
                        sendListenerMessage(ListenerMessage.MSG_BEGINNING_OF_SPEECH,
                                null);
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_VAD_END:
                    if (state == EngineState.STATE_RUNNING) {
                        // One-shot: a VAD end that comes sooner than the threshold after the
                        // one-shot start ends the session like a cancel and sends onNotOneShot.
                        // Example: 300 ms since start with a 500 ms threshold gives 300 < 500, so
                        // not one-shot; 800 ms goes on as a normal end of speech.
                        if(params.isUseOneShot()) {
                            Logger.debug(tag, "use one shot");
                            long intervalTime = System.currentTimeMillis() - params.getOneShotStartTime();
                            Logger.debug(tag, "interval time is : " + intervalTime);
                            Logger.debug(tag, "interval thresh time is : " + params.getOneShotIntervalThresh());
                            if(intervalTime < params.getOneShotIntervalThresh()){
                                cancelNoSpeechTimer();
                                if(engine.cloudEnabled) {
                                    if(cloudEngine != null)
                                        cloudEngine.cancel();
                                }
                                if(localEngine != null)
                                    localEngine.cancel();
                                recordIds.clear();
                                cancelMaxSpeechAndUnregister();
                                clearPendingMessages();
                                state = EngineState.STATE_NEWED;
                                Logger.debug(tag, "not one shot");
                                sendListenerMessage(ListenerMessage.MSG_NOT_ONE_SHOT, null);
                                break;
                            }

                        }
                        // Only long speech detaches from the recorder here; otherwise the recorder
                        // stays registered and the max-speech timer keeps running until a result
                        // or error ends the session.
                        boolean isUseLongSpeech = params.isUseLongSpeech();
                        if (isUseLongSpeech)
                        {
                            cancelMaxSpeechAndUnregister();
                        }
                        // From here on the steps match MSG_STOP: engines stop, the cloud wait
                        // timer starts if the cloud is still in play, and the wav file of a
                        // built-in recording is closed.
                        state = EngineState.STATE_STOPPED;
                        if(localEngine != null)
                            localEngine.stop();

                        if (engine.cloudEnabled && !cloudFailed) {
                            if(cloudEngine != null)
                                cloudEngine.stop();
                            startCloudTimer();
                        }

                        if (!params.isUseCustomFeed()) {
                            closeWavFile();
                        }

                        // 通知上层对应VAD的相应
                        sendListenerMessage(ListenerMessage.MSG_END_OF_SPEECH,
                                null);
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_VOLUME_CHANGED:
                    if (state == EngineState.STATE_RUNNING) {
                        // 通知上层音量变化相应
                        sendListenerMessage(ListenerMessage.MSG_RMS_CHANGED,
                                msg.obj);
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_LOCAL_RESULT:
                    // Every local result, partial or final, is stored. When a cloud answer is
                    // still possible and none has arrived, merging waits. A local-prefer win, the
                    // cloud result or the cloud timeout ends that wait.
                    if (state == EngineState.STATE_RUNNING
                            || state == EngineState.STATE_STOPPED) {
                        AIResult tmpResult = (AIResult) msg.obj;
                        setLocalResult(tmpResult);

                        if (engine.cloudEnabled && !cloudFailed && cloudResult == null) {
                            // Local wins early only if localPrefer is set, confidence reaches
                            // getLocalThresh and the domain is strong. The cloud timer and engine
                            // are cancelled before merging so neither can post a late result.
                            if (localPrefer
                                    && getLocalConfidence() >= getLocalThresh()
                                    && isLocalDomainStrong()) {
                                cancelCloudTimer();
                                // 取消云端识别
                                if(cloudEngine != null)
                                    cloudEngine.cancel();
                                sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);

                                Logger.info(tag, "local prefer out.");
                            } else {
                                Logger.debug(tag, "waiting for cloud result.");
                            }

                        } else {
                            // 合并识别结果
                            sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                        }

                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_MERGE_RESULT:
                    // Merges once. Results are cleared whatever the outcome, so a partial merged
                    // result is dropped and later results start from scratch.
                    if (state == EngineState.STATE_RUNNING
                            || state == EngineState.STATE_STOPPED) {
                        AIResult result = mergeResults();
                        clearResults();
                        // Only a final result ends the session: the listener gets it, the recorder
                        // is detached, pending events are dropped and the state goes back to
                        // NEWED.
                        if (result != null && result.isLast()) {
                            sendListenerMessage(ListenerMessage.MSG_RESULTS,
                                    result);
                            cancelMaxSpeechAndUnregister();
                            clearPendingMessages();

                            // Runs after the listener message is posted, and the listener runs on
                            // its own looper.
                            dispatchResult(result);
                            state = EngineState.STATE_NEWED;
                        } else {
                            // No result, for example a lone local result below threshold, ends the
                            // session with the same error 70910 as a cloud timeout.
                            if (result == null) {
                                cancelCloudTimer();
                                Logger.debug(tag, "return error");
                                if(cloudEngine != null)
                                    cloudEngine.cancel();
                                if(localEngine != null)
                                    localEngine.cancel();
                                recordIds.clear();
                                cancelMaxSpeechAndUnregister();
                                clearPendingMessages();
                                state = EngineState.STATE_NEWED;
                                sendListenerMessage(
                                        ListenerMessage.MSG_ERROR,
                                        new AIError(70910,
                                                "等待云端结果超时"));
                            }
                        }

                    } else {
                        logInvalidState(message);
                    }

                    break;

                case MSG_CLOUD_RESULT:
                    // Partial cloud results go straight to the listener without merging. Only a
                    // final one is stored and stops the cloud wait timer.
                    if (state == EngineState.STATE_RUNNING
                            || state == EngineState.STATE_STOPPED) {
                        AIResult tmpResult = (AIResult) msg.obj;
                        if (tmpResult.isLast()) {
                            cancelCloudTimer();
                            setCloudResult(tmpResult);
                            // If the local result is already there, merge now. Otherwise
                            // cloudPrefer with an allowed domain cancels the local engine and
                            // delivers the cloud result. Without either, the session waits for the
                            // local result, which then merges because cloudResult is set.
                            if (localResult != null) {
                                // local result already arrived
                                sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                            } else if (cloudPrefer && isCloudAllowed()) {
                                // 取消本地识别
                                if(localEngine != null)
                                    localEngine.cancel();
                                sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                                Logger.info(tag, "cloud prefer out.");
                            } else {
                                Logger.debug(tag, "waiting for local result.");
                            }
                        } else {
                            sendListenerMessage(ListenerMessage.MSG_RESULTS,
                                    tmpResult);

                        }

                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_CLOUD_FAILED:
                    // Accepted in NEWED too, so a timeout that fires after a session ended does
                    // not count as an invalid state.
                    if (state == EngineState.STATE_NEWED
                            || state == EngineState.STATE_RUNNING
                            || state == EngineState.STATE_STOPPED) {

                        AIError error = (AIError) msg.obj;


                        // 70910 means the timer has fired, so the cloud engine is cancelled. Any
                        // other failure stops the still-running timer, and the cloud engine was
                        // already cancelled in MSG_ERROR.
                        if (error.getErrId() == 70910) {
                            Logger.debug(tag, "before cancel");
                            if(cloudEngine != null)
                                cloudEngine.cancel();
                            Logger.debug(tag, "after cancel");
                        } else {
                            cancelCloudTimer();
                        }
                        cloudFailed = true;
                        // The session falls back to a stored local result that reaches its
                        // threshold; merging then returns it, because no cloud result is stored.
                        // Otherwise both engines are cancelled and the listener gets the cloud
                        // error.
                        if (localResult != null
                                && getLocalConfidence() >= getLocalThresh()) {
                            //使用本地数据
                            Logger.debug(tag, "return local result");
                            sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                        } else {
                            Logger.debug(tag, "return error");
                            if(cloudEngine != null)
                                cloudEngine.cancel();
                            if(localEngine != null)
                                localEngine.cancel();
                            recordIds.clear();
                            cancelMaxSpeechAndUnregister();
                            clearPendingMessages();
                            state = EngineState.STATE_NEWED;
                            sendListenerMessage(ListenerMessage.MSG_ERROR,
                                    error);
                        }
                    } else {
                        logInvalidState(message);
                    }

                    break;
                case MSG_ERROR:
                    // Errors are ignored in IDLE and only logged in NEWED, so an error that
                    // arrives between sessions does not reach the listener.
                    AIError error = (AIError) msg.obj;
                    Logger.warn(tag,
                            error.toString());
                    if (state != EngineState.STATE_IDLE) {
                        if (!(state == EngineState.STATE_RUNNING
                                | state == EngineState.STATE_STOPPED)) {
                            logInvalidState(message);
                            break;
                        }
                        // Both branches below end the wait for the cloud, so its timer stops here.
                        cancelCloudTimer();

                        // Network errors and error ids 500 or 400 are treated as cloud-only
                        // failures: the cloud engine is cancelled and the local engine keeps
                        // going. Any other error ends the session.
                        if (error.isNetWorkError()
                                || error.getErrId() == 500
                                || error.getErrId() == 400) {
                            cloudFailed = true;
                            if(cloudEngine !=null)
                                cloudEngine.cancel();
                            // Ids 500 and 400 go on to MSG_CLOUD_FAILED to decide between local
                            // fallback and error. A network error posts nothing more, and the next
                            // local result merges without waiting because cloudFailed is set.
                            if (!error.isNetWorkError())
                                sendEngineMessage(EngineMessage.MSG_CLOUD_FAILED,
                                        msg.obj);
                        } else {
                            // The error is posted to the listener before the engines are cancelled
                            // and pending events cleared, and the session then returns to NEWED.
                            sendListenerMessage(ListenerMessage.MSG_ERROR,
                                    msg.obj);
                            if(cloudEngine != null)
                                cloudEngine.cancel();
                            if(localEngine != null)
                                localEngine.cancel();
                            recordIds.clear();
                            cancelMaxSpeechAndUnregister();
                            clearPendingMessages();
                            state = EngineState.STATE_NEWED;
                        }
                    }
                    break;
                default:
                    break;
            }

            if (message != EngineMessage.MSG_RECORD_RECEIVE_DATA
                    && message != EngineMessage.MSG_VOLUME_CHANGED) {
                if (engine.state != null) {
                    Logger.debug(tag, "Next:\t" + engine.state.name());
                }
            }

        }
    }

    /**
     * Delivers listener callbacks on the listener looper; a cleared listener turns every callback
     * into a no-op.
     */
    final class ListenerHandler extends Handler {

        private SpeechEngine engine;

        ListenerHandler(SpeechEngine engine, Looper looper) {
            super(looper);
            this.engine = engine;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            ListenerMessage message = ListenerMessage.fromCode(msg.what);
            // Checked before the switch, so after cancel() every queued or later message is
            // dropped, including results and errors. The next start or init sets RUNNING again.
            if (engine.callbackState == EngineState.STATE_CANCELED) {
                return;
            }

            switch (message) {
                case MSG_INIT:
                    if (listener != null)
                        listener.onInit((Integer) msg.obj);
                    break;
                case MSG_BUFFER_RECEIVED:
                    byte[] buffer = (byte[]) msg.obj;
                    if (listener != null)
                        listener.onBufferReceived(buffer);
                    break;
                // Recorder release is posted here but calls nothing on the listener.
                case MSG_RECORED_RELEASED:
                    break;
                case MSG_RECORED_STOPPED:
                    if (listener != null)
                        listener.onRecorderStopped();
                    break;
                case MSG_BEGINNING_OF_SPEECH:
                    if (listener != null)
                        listener.onBeginningOfSpeech();
                    break;
                case MSG_END_OF_SPEECH:
                    if (listener != null)
                        listener.onEndOfSpeech();
                    break;
                case MSG_RESULTS:
                    if (listener != null)
                        listener.onResults((AIResult) msg.obj);
                    break;
                case MSG_RMS_CHANGED:
                    if (listener != null)
                        listener.onRmsChanged((Float) msg.obj);
                    break;
                case MSG_ERROR:
                    if (listener != null)
                        listener.onError((AIError) msg.obj);
                    break;
                case MSG_READY_FOR_SPEECH:
                    if (listener != null)
                        listener.onReadyForSpeech();
                    break;
                case MSG_NOT_ONE_SHOT:
                    if (listener != null)
                        listener.onNotOneShot();
                    break;
                default:
                    break;
            }
        }
    }
}
