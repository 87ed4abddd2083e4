/*
 * Provides a config and a listener for the speech tests. config() points the engine at the app's
 * files folder. Events turns each callback into a short string on a queue and keeps each AIError.
 * await() consumes that queue in order until the wanted string appears, so a test waits for events
 * in the order they are sent.
 */
package com.quavador.speech;

import static org.junit.Assert.fail;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A config and a recording listener for the speech tests.
 */
final class SpeechKit {

    /**
     * Only static members, so no instances.
     */
    private SpeechKit() {
    }

    /** Resources from a folder of the app (no asset copies, so no provision step). */
    static EngineConfig config() {
        // A fresh config on each call, so one test's settings never reach another.
        EngineConfig config = new EngineConfig(RuntimeEnvironment.getApplication());
        config.setResourceRoot(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        config.setResourceName("digits.bin");
        return config;
    }

    /**
     * Records the events a listener hears, in order.
     */
    static final class Events implements SpeechListener {

        /**
         * Thread-safe, because callbacks can arrive on threads other than the test's.
         */
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        /**
         * Copy-on-write, so the test thread can read while a callback thread adds.
         */
        final List<AIError> errors = new CopyOnWriteArrayList<>();

        /** Waits up to 15 s for the event. */
        void await(String event) throws InterruptedException {
            // The skipped events, kept only for the failure message.
            List<String> seen = new ArrayList<>();
            // 300 polls of 50 ms each make the 15 s limit. Every event read and not matched is
            // lost, so a later await cannot find it.
            for (int i = 0; i < 300; i++) {
                String e = queue.poll(50, TimeUnit.MILLISECONDS);
                if (event.equals(e)) {
                    return;
                }
                // A null poll means 50 ms passed with no event.
                if (e != null) {
                    seen.add(e);
                }
            }
            // Throws AssertionError listing what did arrive, for example "no 'init 0' after [init
            // -1]".
            fail("no '" + event + "' after " + seen);
        }

        @Override
        public void onInit(int status) {
            // onInit(-1) becomes "init -1", the string the tests await.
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
            // The last result becomes "result" and earlier ones "partial".
            queue.add(result.isLast() ? "result" : "partial");
        }

        /**
         * Buffers and volume changes are not queued, so awaits never see them.
         */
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
            // Stored before queuing, so once await("error …") returns, the error is already in the
            // list.
            errors.add(error);
            // The id alone goes in the string, for example "error 70913".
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
