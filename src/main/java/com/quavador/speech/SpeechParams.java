package com.quavador.speech;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of one session of SpeechEngine or SpeechEngine2. Both engines read them, each under its
 * own SDK generation's member names (isEchoEnable/isEchoEnabled, getCoreType/getEngineType, ...).
 * toString() is the JSON the engine is started with.
 */
public class SpeechParams implements Cloneable {

    private static boolean echoEnabled;

    private String coreType = "native";
    private String queryType = "LocalASRParams";
    private boolean useCustomFeed;
    private boolean useRecorder = true;
    private boolean useOneShot;
    private long oneShotStartTime;
    private long oneShotIntervalThresh;
    private boolean useLongSpeech;
    private boolean filterEnable = true;
    private boolean autoStop = true;
    private int noSpeechTimeout = 5000;
    private int maxSpeechTime = 60;
    private String saveAudioPath;
    private Object audioSource;
    private int sampleRate = 16000;
    private int recorderType;
    private double wakeupThreshold = 60;
    private int networkQuality = -1;

    /** Echo cancellation: the engines are fed with the length of each buffer. */
    public static void setEchoEnabled(boolean enabled) {
        echoEnabled = enabled;
    }

    public static boolean isEchoEnable() {
        return echoEnabled;
    }

    public static boolean isEchoEnabled() {
        return echoEnabled;
    }

    /** "native" for the local engine, "cloud" for the cloud engine. */
    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getCoreType() {
        return coreType;
    }

    public String getEngineType() {
        return coreType;
    }

    /** "LocalASRParams" (recognition), "LocalWakeupParams", "LocalWakeupDnnParams", "LocalWakeupLocalASRParams". */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getQueryType() {
        return queryType;
    }

    /** The caller feeds the audio itself (feed) instead of the recorder. */
    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    public boolean isUseCustomFeed() {
        return useCustomFeed;
    }

    /** SpeechEngine2: false for a session without audio, stopped as soon as it starts. */
    public void setUseRecorder(boolean useRecorder) {
        this.useRecorder = useRecorder;
    }

    public boolean isUseRecorder() {
        return useRecorder;
    }

    /** A one-shot session starts now: speech ending sooner than the interval threshold is no command. */
    public void setUseOneShot(boolean useOneShot) {
        this.useOneShot = useOneShot;
        oneShotStartTime = System.currentTimeMillis();
    }

    public boolean isUseOneShot() {
        return useOneShot;
    }

    public long getOneShotStartTime() {
        return oneShotStartTime;
    }

    public void setOneShotIntervalThresh(long millis) {
        oneShotIntervalThresh = millis;
    }

    public long getOneShotIntervalThresh() {
        return oneShotIntervalThresh;
    }

    public void setUseLongSpeech(boolean useLongSpeech) {
        this.useLongSpeech = useLongSpeech;
    }

    public boolean isUseLongSpeech() {
        return useLongSpeech;
    }

    /** SpeechEngine: take voice and volume messages out of the engines' results. */
    public void setFilterEnable(boolean filterEnable) {
        this.filterEnable = filterEnable;
    }

    public boolean isFilterEnable() {
        return filterEnable;
    }

    /** SpeechEngine2: stop the engine at the end of speech. */
    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public boolean isAutoStop() {
        return autoStop;
    }

    /** Milliseconds without speech after the recorder starts before error 70904; 0 for none. */
    public void setNoSpeechTimeout(int millis) {
        noSpeechTimeout = millis;
    }

    public int getNoSpeechTimeout() {
        return noSpeechTimeout;
    }

    public boolean isNoSpeechTimeoutEnable() {
        return noSpeechTimeout > 0;
    }

    public boolean isNoSpeechTimeoutEnabled() {
        return noSpeechTimeout > 0;
    }

    /** Seconds of speech before error 70905; 0 for no limit. */
    public void setMaxSpeechTime(int seconds) {
        maxSpeechTime = seconds;
    }

    public int getMaxSpeechTime() {
        return maxSpeechTime;
    }

    /** SpeechEngine: a WAV file the recorded audio is saved to. */
    public void setSaveAudioPath(String path) {
        saveAudioPath = path;
    }

    public String getSaveAudioPath() {
        return saveAudioPath;
    }

    /** The recorder hears this WAV file. */
    public void setAudioSource(String wavPath) {
        audioSource = wavPath;
    }

    /** The recorder hears this buffer (WAV, or raw 16-bit mono PCM). */
    public void setAudioSource(byte[] buffer) {
        audioSource = buffer;
    }

    public Object getAudioSource() {
        return audioSource;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** RecorderFactory.TYPE_COMMON or TYPE_SHARED. */
    public void setRecorderType(int recorderType) {
        this.recorderType = recorderType;
    }

    public int getRecorderType() {
        return recorderType;
    }

    /** The volume (dB) whose crossing wakes a wake-up session. */
    public void setWakeupThreshold(double wakeupThreshold) {
        this.wakeupThreshold = wakeupThreshold;
    }

    public void setNetworkQuality(int networkQuality) {
        this.networkQuality = networkQuality;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("coreType", coreType);
            obj.put("queryType", queryType);
            obj.put("sampleRate", sampleRate);
            obj.put("wakeupThreshold", wakeupThreshold);
            if (networkQuality >= 0) {
                obj.put("networkQuality", networkQuality);
            }
        } catch (JSONException e) {
            // keys and values are plain
        }
        return obj.toString();
    }
}
