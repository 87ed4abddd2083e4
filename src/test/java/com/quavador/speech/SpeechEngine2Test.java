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
 * J2: one engine with the recorder, from init to the final result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechEngine2Test {

    private final SpeechEngine2 engine = new SpeechEngine2();
    private final Events events = new Events();

    @After
    public void release() {
        engine.release();
    }

    @Test
    public void recordedSessionGivesResultFromTheAudio() throws Exception {
        engine.init(events, SpeechKit.config(true));
        events.await("init 0");

        engine.start(SpeechKit.params("native", SpeechKit.digits("2468", 0)));
        events.await("ready");
        events.await("begin");
        events.await("end");
        events.await("result");

        JSONObject result = SpeechKit.resultOf(events.results.get(0));
        assertEquals("2468", result.getString("rec"));
        assertTrue(result.getDouble("conf") > 0.9);
        assertEquals("digits", result.getJSONObject("sem").getString("domain"));
    }

    @Test
    public void cancelGivesNoResult() throws Exception {
        engine.init(events, SpeechKit.config(true));
        events.await("init 0");

        engine.start(SpeechKit.params("native", SpeechKit.digits("2468", 0)));
        events.await("begin");
        engine.cancel();

        events.assertNo("result", 1500);
        assertTrue(events.errors.isEmpty());
    }
}
