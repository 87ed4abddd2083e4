package com.quavador.speech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Audio, configs and a recording listener for the speech tests. Audio is 16 kHz 16-bit mono PCM;
 * the engine hears the tone of 500 + 100 d Hz as the digit d.
 */
final class SpeechKit {

    private SpeechKit() {
    }

    /** Silence, then each digit as a 200 ms tone with 100 ms between, then 600 ms of silence. */
    static byte[] digits(String digits, double noise) {
        Random random = new Random(7);
        List<Short> samples = new ArrayList<>();
        silence(samples, 200);
        for (char c : digits.toCharArray()) {
            double f = 500 + 100 * (c - '0');
            for (int i = 0; i < 3200; i++) {
                samples.add((short) (8000 * Math.sin(2 * Math.PI * f * i / 16000) + noise * random.nextGaussian()));
            }
            silence(samples, 100);
        }
        silence(samples, 500);
        return bytes(samples);
    }

    /** 200 ms of silence and one long 700 Hz tone. */
    static byte[] tone(int millis) {
        List<Short> samples = new ArrayList<>();
        silence(samples, 200);
        for (int i = 0; i < millis * 16; i++) {
            samples.add((short) (8000 * Math.sin(2 * Math.PI * 700 * i / 16000)));
        }
        return bytes(samples);
    }

    static byte[] silence(int millis) {
        return new byte[millis * 32];
    }

    private static void silence(List<Short> samples, int millis) {
        for (int i = 0; i < millis * 16; i++) {
            samples.add((short) 0);
        }
    }

    private static byte[] bytes(List<Short> samples) {
        ByteBuffer b = ByteBuffer.allocate(samples.size() * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) {
            b.putShort(s);
        }
        return b.array();
    }

    /** Resources from a folder of the app (no asset copies, so no provision step). */
    static EngineConfig config(boolean vad) {
        EngineConfig config = new EngineConfig(RuntimeEnvironment.getApplication());
        config.setResourceRoot(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        config.setResourceName("digits.bin");
        config.setVadEnabled(vad);
        return config;
    }

    static SpeechParams params(String coreType, byte[] audio) {
        SpeechParams params = new SpeechParams();
        params.setCoreType(coreType);
        params.setAudioSource(audio);
        return params;
    }

    /** Feeds the audio in 100 ms pieces, as a recorder would. */
    static void feed(SpeechEngine engine, byte[] pcm) {
        for (int at = 0; at < pcm.length; at += 3200) {
            byte[] piece = new byte[Math.min(3200, pcm.length - at)];
            System.arraycopy(pcm, at, piece, 0, piece.length);
            engine.feed(piece);
        }
    }

    static JSONObject json(AIResult result) throws JSONException {
        return new JSONObject(result.toString());
    }

    static JSONObject resultOf(AIResult result) throws JSONException {
        return json(result).getJSONObject("result");
    }

    /**
     * Records the events a listener hears, in order.
     */
    static final class Events implements SpeechListener {

        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        final List<AIResult> results = new CopyOnWriteArrayList<>();
        final List<AIError> errors = new CopyOnWriteArrayList<>();

        /** Waits up to 15 s for the event. */
        void await(String event) throws InterruptedException {
            List<String> seen = new ArrayList<>();
            for (int i = 0; i < 300; i++) {
                String e = queue.poll(50, TimeUnit.MILLISECONDS);
                if (event.equals(e)) {
                    return;
                }
                if (e != null) {
                    seen.add(e);
                }
            }
            fail("no '" + event + "' after " + seen);
        }

        /** Waits the time and checks the event did not come. */
        void assertNo(String event, long millis) throws InterruptedException {
            Thread.sleep(millis);
            assertFalse(event + " in " + queue, queue.contains(event));
        }

        @Override
        public void onInit(int status) {
            queue.add("init " + status);
        }

        @Override
        public void onBeginningOfSpeech() {
            queue.add("begin");
        }

        @Override
        public void onEndOfSpeech() {
            queue.add("end");
        }

        @Override
        public void onReadyForSpeech() {
            queue.add("ready");
        }

        @Override
        public void onResults(AIResult result) {
            results.add(result);
            queue.add(result.isLast() ? "result" : "partial");
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onRecorderStopped() {
            queue.add("recorder stopped");
        }

        @Override
        public void onRmsChanged(float volume) {
        }

        @Override
        public void onError(AIError error) {
            errors.add(error);
            queue.add("error " + error.getErrId());
        }

        @Override
        public void onWakeupStopped() {
            queue.add("wakeup stopped");
        }

        @Override
        public void onNotOneShot() {
            queue.add("not one shot");
        }
    }
}
