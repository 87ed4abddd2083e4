package com.quavador.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.speech.SpeechKit.Events;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J1: a local and a cloud engine hear the same recording; the merged result is delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechEngineTest {

    private final SpeechEngine engine = new SpeechEngine();
    private final Events events = new Events();

    @After
    public void release() {
        engine.release();
    }

    @Test
    public void recordedSessionGivesResultFromTheAudio() throws Exception {
        engine.init(events, SpeechKit.config(true), SpeechKit.config(false));
        events.await("init 0");

        byte[] audio = SpeechKit.digits("357", 0);
        engine.start(SpeechKit.params("native", audio), SpeechKit.params("cloud", audio));
        events.await("ready");
        events.await("begin");
        events.await("end");
        events.await("result");

        // local domain "digits" is not strong: the cloud result wins
        JSONObject result = SpeechKit.resultOf(events.results.get(0));
        assertEquals("357", result.getString("rec"));
        assertEquals("357", result.getString("input"));
        assertTrue(result.getDouble("conf") > 0.9);
    }

    @Test
    public void cancelGivesNoResult() throws Exception {
        engine.init(events, SpeechKit.config(true), SpeechKit.config(false));
        events.await("init 0");
        SpeechParams local = SpeechKit.params("native", null);
        local.setUseCustomFeed(true);

        engine.start(local, SpeechKit.params("cloud", null));
        SpeechKit.feed(engine, SpeechKit.digits("357", 0));
        engine.cancel();

        events.assertNo("result", 1000);
        assertTrue(events.errors.isEmpty());
    }
}
