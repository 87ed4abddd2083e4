// Stand-in for the speech SDK's AIEngine, a native (JNI) engine in the SDK. This one is plain Java
// and computes every answer from the 16-bit mono PCM it is fed: the volume and the voice start and
// end from the energy of 20 ms frames, one digit for each tone heard (the tone of 500 + 100 d Hz is
// the digit d), a confidence from how much of each tone's energy lies at that pitch, and a wake-up
// when the volume crosses the session's threshold. An engine started with a core type other than
// "native" is the cloud engine: it answers from a network thread a round trip later.
package com.quavador;

import android.content.Context;

import com.quavador.common.AIConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * create, then per session start, feed, stop or cancel; destroy at the end. Results and events go to
 * the callback of start as JSON messages (see ResultFilter, WakeupProcessor, JSONResultParser).
 */
public class AIEngine {

    /** The engine's callback: 0 when the message was taken, -1 when it was dropped. */
    public interface aiengine_callback {
        int run(byte[] recordId, int messageType, byte[] data, int size);
    }

    /** Time the cloud engine's server takes to answer. */
    public static final long CLOUD_ROUND_TRIP_MS = 200;

    /** A 20 ms frame at or above this volume (dB of the RMS of the 16-bit samples) is voice. */
    public static final double VOICE_DB = 50;

    private static final int MIN_TONE_FRAMES = 3;
    private static final int TONE_GAP_FRAMES = 3;
    /** Half a second of silence ends the speech. */
    private static final int END_FRAMES = 25;

    private static final AtomicLong lastId = new AtomicLong();
    private static final AtomicLong lastRecordId = new AtomicLong();
    private static ScheduledExecutorService networkThread;

    private long engineId;
    private boolean vadEnabled;
    private String network = "";
    private Session session;

    /**
     * @param config the JSON of EngineConfig.toString()
     * @return the engine id, or 0 when the engine cannot be made: a bad config, or resources from the
     * assets without their provision file
     */
    public long create(String config, Context context) {
        JSONObject cfg = parse(config);
        if (cfg == null) {
            return 0;
        }
        if (cfg.optString("resourceRoot").isEmpty()) {
            String provision = cfg.optString("provisionPath");
            if (provision.isEmpty() || !new File(provision).isFile()) {
                return 0;
            }
        }
        vadEnabled = cfg.optInt("vadEnable") == 1;
        engineId = lastId.incrementAndGet();
        return engineId;
    }

    public long getEngineId() {
        return engineId;
    }

    /**
     * Starts a session with the JSON of SpeechParams.toString().
     *
     * @return the session's record id, or null when the engine is not made
     */
    public String start(String params, aiengine_callback callback) {
        JSONObject p = parse(params);
        if (engineId == 0 || p == null) {
            return null;
        }
        session = new Session(p, callback);
        return session.recordId;
    }

    public void feed(byte[] data) {
        feedWithLength(data, data.length);
    }

    public void feedWithLength(byte[] data, int length) {
        Session s = session;
        if (s != null && !s.finished) {
            s.feed(data, length);
        }
    }

    public void feedBuffer(byte[] data, int length) {
        feedWithLength(data, length);
    }

    /** Ends the session's audio; a recognition session then gives its final result. */
    public void stop() {
        Session s = session;
        if (s != null && !s.finished) {
            s.finish();
        }
    }

    /** Ends the session without a result; nothing more comes of it. */
    public void cancel() {
        Session s = session;
        session = null;
        if (s != null) {
            s.cancel();
        }
    }

    public void destroy() {
        cancel();
        engineId = 0;
    }

    /** The network state the caller reports; a cloud engine told "none" cannot reach its server. */
    public void setOpt(byte[] opt) {
        network = new String(opt, StandardCharsets.UTF_8).trim();
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static synchronized ScheduledExecutorService network() {
        if (networkThread == null) {
            networkThread = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "AIEngine-cloud");
                t.setDaemon(true);
                return t;
            });
        }
        return networkThread;
    }

    /**
     * One session: the audio analysis and the messages it gives.
     */
    private final class Session {

        final String recordId = engineId + "-" + lastRecordId.incrementAndGet();
        final aiengine_callback callback;
        final boolean cloud;
        final boolean wakeup;
        final boolean wakeupAsr;
        final int sampleRate;
        final int frameBytes;
        final double wakeupThreshold;
        final List<Future<?>> deliveries = new ArrayList<>();
        volatile boolean cancelled;
        boolean finished;

        byte[] rest = new byte[0];
        int frames;
        boolean inSpeech;
        int silentFrames;
        final ByteArrayOutputStream tone = new ByteArrayOutputStream();
        int toneFrames;
        final StringBuilder text = new StringBuilder();
        double confSum;
        int tones;
        boolean aboveThreshold;
        JSONObject wakeupInfo;

        Session(JSONObject p, aiengine_callback callback) {
            this.callback = callback;
            String queryType = p.optString("queryType");
            cloud = !"native".equals(p.optString("coreType", "native"));
            wakeup = queryType.equals("LocalWakeupParams") || queryType.equals("LocalWakeupDnnParams");
            wakeupAsr = queryType.equals("LocalWakeupLocalASRParams");
            sampleRate = p.optInt("sampleRate", 16000);
            frameBytes = sampleRate / 50 * 2;
            wakeupThreshold = p.optDouble("wakeupThreshold", 60);
            if (cloud && (p.optInt("networkQuality", -1) == 0 || network.equalsIgnoreCase("none"))) {
                finished = true;
                deliver(message("errId", AIError.ERR_NETWORK, "error", "网络连接失败"));
            }
        }

        void feed(byte[] data, int length) {
            byte[] pcm = new byte[rest.length + length];
            System.arraycopy(rest, 0, pcm, 0, rest.length);
            System.arraycopy(data, 0, pcm, rest.length, length);
            double volume = 0;
            int count = 0;
            int at = 0;
            for (; at + frameBytes <= pcm.length && !finished; at += frameBytes) {
                double db = volumeOf(pcm, at, frameBytes);
                volume += db;
                count++;
                frame(pcm, at, db);
            }
            rest = new byte[pcm.length - at];
            System.arraycopy(pcm, at, rest, 0, rest.length);
            if (count > 0 && vadEnabled && !cloud) {
                deliver(message("volume", Math.round(volume / count * 10) / 10.0));
            }
        }

        private void frame(byte[] pcm, int at, double db) {
            frames++;
            if (wakeup || wakeupAsr) {
                if (db >= wakeupThreshold && !aboveThreshold) {
                    wakeupInfo = message("volume", Math.round(db * 10) / 10.0,
                            "threshold", wakeupThreshold, "time", frames * 20);
                    if (wakeup) {
                        deliver(message("eof", 1, "wakeup", wakeupInfo));
                    }
                }
                aboveThreshold = db >= wakeupThreshold;
            }
            if (db >= VOICE_DB) {
                if (!inSpeech) {
                    inSpeech = true;
                    vad(1);
                }
                silentFrames = 0;
                tone.write(pcm, at, frameBytes);
                toneFrames++;
            } else if (inSpeech) {
                silentFrames++;
                if (silentFrames == TONE_GAP_FRAMES) {
                    endTone();
                }
                if (silentFrames == END_FRAMES) {
                    inSpeech = false;
                    vad(2);
                    if (wakeupAsr) {
                        finish();
                    }
                }
            }
        }

        private void vad(int status) {
            if (!vadEnabled || cloud) {
                return;
            }
            if (wakeup || wakeupAsr) {
                deliver(status == 1 ? message("wakeup_vad", 1)
                        : message("wakeup_vad", 2, "silence", END_FRAMES * 20 / 100));
            } else {
                deliver(message("vad_status", status));
            }
        }

        /** A tone is read as the digit whose pitch holds the most of its energy. */
        private void endTone() {
            if (toneFrames >= MIN_TONE_FRAMES) {
                byte[] b = tone.toByteArray();
                int n = b.length / 2;
                double energy = 0;
                double[] x = new double[n];
                for (int i = 0; i < n; i++) {
                    x[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
                    energy += x[i] * x[i];
                }
                int digit = 0;
                double best = -1;
                for (int d = 0; d <= 9; d++) {
                    double power = goertzel(x, 500 + 100 * d);
                    if (power > best) {
                        best = power;
                        digit = d;
                    }
                }
                text.append(digit);
                confSum += Math.min(1, best / (energy * n / 2));
                tones++;
            }
            tone.reset();
            toneFrames = 0;
        }

        private double goertzel(double[] x, double frequency) {
            double coeff = 2 * Math.cos(2 * Math.PI * frequency / sampleRate);
            double s1 = 0;
            double s2 = 0;
            for (double v : x) {
                double s = v + coeff * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            return s1 * s1 + s2 * s2 - coeff * s1 * s2;
        }

        /** The final result; a plain wake-up session has none. */
        void finish() {
            finished = true;
            endTone();
            if (wakeup) {
                return;
            }
            String rec = text.toString();
            double conf = tones == 0 ? 0 : Math.round(confSum / tones * 1000) / 1000.0;
            JSONObject result = message("rec", rec, "conf", conf);
            if (!rec.isEmpty()) {
                try {
                    if (cloud) {
                        result.put("input", rec);
                        result.put("semantics", message("request",
                                message("domain", "number", "param", message("value", rec))));
                    } else if (!wakeupAsr) {
                        result.put("sem", message("domain", "digits", "value", rec));
                    }
                } catch (JSONException e) {
                    // keys and values are plain
                }
            }
            deliver(message("eof", 1, "result", result, "wakeup", wakeupAsr ? wakeupInfo : null));
        }

        void cancel() {
            cancelled = true;
            synchronized (deliveries) {
                for (Future<?> f : deliveries) {
                    f.cancel(false);
                }
            }
        }

        /** Local messages go out at once; the cloud's a round trip later, from the network thread. */
        private void deliver(JSONObject message) {
            try {
                message.put("recordId", recordId);
            } catch (JSONException e) {
                // plain key
            }
            final byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
            if (!cloud) {
                send(data);
                return;
            }
            synchronized (deliveries) {
                deliveries.add(network().schedule(() -> send(data), CLOUD_ROUND_TRIP_MS, TimeUnit.MILLISECONDS));
            }
        }

        private void send(byte[] data) {
            if (!cancelled) {
                callback.run(recordId.getBytes(StandardCharsets.UTF_8), AIConstant.AIENGINE_MESSAGE_TYPE_JSON,
                        data, data.length);
            }
        }
    }

    private static double volumeOf(byte[] pcm, int at, int length) {
        double sum = 0;
        int n = length / 2;
        for (int i = 0; i < n; i++) {
            int v = (short) ((pcm[at + 2 * i] & 0xff) | (pcm[at + 2 * i + 1] << 8));
            sum += (double) v * v;
        }
        double rms = Math.sqrt(sum / n);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }

    /** A JSON object of key, value pairs. */
    private static JSONObject message(Object... pairs) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                obj.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // keys and values are plain
        }
        return obj;
    }
}
