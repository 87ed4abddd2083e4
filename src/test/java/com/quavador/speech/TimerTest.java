package com.quavador.speech;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.speech.SpeechKit.Events;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The session timers: no speech after the recorder starts (70904), speech longer than allowed (70905).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerTest {

    private final SpeechEngine2 engine = new SpeechEngine2();
    private final Events events = new Events();

    @After
    public void release() {
        engine.release();
    }

    @Test
    public void silenceEndsInNoSpeechError() throws Exception {
        engine.init(events, SpeechKit.config(true));
        events.await("init 0");
        SpeechParams params = SpeechKit.params("native", SpeechKit.silence(3000));
        params.setNoSpeechTimeout(500);

        engine.start(params);
        events.await("ready");
        events.await("error 70904");
        assertTrue(events.results.isEmpty());
    }

    @Test
    public void longSpeechEndsInMaxSpeechError() throws Exception {
        engine.init(events, SpeechKit.config(true));
        events.await("init 0");
        SpeechParams params = SpeechKit.params("native", SpeechKit.tone(3000));
        params.setMaxSpeechTime(1);

        engine.start(params);
        events.await("begin");
        events.await("error 70905");
        assertTrue(events.results.isEmpty());
    }
}
