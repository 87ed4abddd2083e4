package com.quavador.speech;

import android.app.Application;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A runnable example, not one of the tests: feeds src/test/resources/speech/digits.wav (four tones) to
 * each engine and prints what they report: onInit -1, as the licence check refuses every engine here.
 * <pre>mvn -q test -Dtest=SpeechExample -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechExample {

    @Test
    public void run() throws Exception {
        File wav = new File(getClass().getResource("/speech/digits.wav").toURI());
        Application app = RuntimeEnvironment.getApplication();

        // SpeechEngine: a local and a cloud engine; the caller feeds them the WAV's samples.
        Printer mixed = new Printer("SpeechEngine");
        SpeechEngine engine = new SpeechEngine();
        engine.init(mixed, config(app, true), config(app, false));
        mixed.initialized.await(5, TimeUnit.SECONDS);
        SpeechParams local = new SpeechParams();
        local.setUseCustomFeed(true);
        SpeechParams cloud = new SpeechParams();
        cloud.setCoreType("cloud");
        engine.start(local, cloud);
        byte[] bytes = Files.readAllBytes(wav.toPath());
        for (int at = 44; at < bytes.length; at += 3200) {
            engine.feed(Arrays.copyOfRange(bytes, at, Math.min(at + 3200, bytes.length)));
        }
        mixed.done.await(5, TimeUnit.SECONDS);
        engine.release();

        // SpeechEngine2: one engine; the WAV file is its recorder's audio source.
        Printer single = new Printer("SpeechEngine2");
        SpeechEngine2 engine2 = new SpeechEngine2();
        engine2.init(single, config(app, true));
        single.initialized.await(5, TimeUnit.SECONDS);
        SpeechParams params = new SpeechParams();
        params.setAudioSource(wav.getPath());
        engine2.start(params);
        single.done.await(5, TimeUnit.SECONDS);
        engine2.release();
    }

    /** Engine resources from a folder of the app, with or without voice detection. */
    private static EngineConfig config(Application app, boolean vad) {
        EngineConfig config = new EngineConfig(app);
        config.setResourceRoot(app.getFilesDir().getPath());
        config.setResourceName("digits.bin");
        config.setVadEnabled(vad);
        return config;
    }

    /**
     * Prints each event; done after a refused init, the final result or an error.
     */
    private static final class Printer implements SpeechListener {

        final CountDownLatch initialized = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        private void print(String event) {
            System.out.println("[" + name + "] " + event);
        }

        @Override
        public void onInit(int status) {
            print("onInit " + status);
            initialized.countDown();
            if (status != 0) {
                done.countDown();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            print("onBeginningOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
            print("onEndOfSpeech");
        }

        @Override
        public void onReadyForSpeech() {
            print("onReadyForSpeech");
        }

        @Override
        public void onResults(AIResult result) {
            print("onResults " + result);
            if (result.isLast()) {
                done.countDown();
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onRecorderStopped() {
            print("onRecorderStopped");
        }

        @Override
        public void onRmsChanged(float volume) {
        }

        @Override
        public void onError(AIError error) {
            print("onError " + error);
            done.countDown();
        }

        @Override
        public void onWakeupStopped() {
            print("onWakeupStopped");
        }

        @Override
        public void onNotOneShot() {
            print("onNotOneShot");
        }
    }
}
