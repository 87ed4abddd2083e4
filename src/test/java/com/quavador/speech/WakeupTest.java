package com.quavador.speech;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.speech.SpeechKit.Events;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * SpeechEngine2's wake-up session: it wakes when the volume crosses the threshold, then stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeupTest {

    private final SpeechEngine2 engine = new SpeechEngine2();
    private final Events events = new Events();

    @Before
    public void init() throws Exception {
        engine.init(events, SpeechKit.config(true));
        events.await("init 0");
    }

    @After
    public void release() {
        engine.release();
    }

    private void start(double threshold) {
        SpeechParams params = SpeechKit.params("native", SpeechKit.digits("8", 0));
        params.setQueryType("LocalWakeupParams");
        params.setWakeupThreshold(threshold);
        engine.start(params);
    }

    @Test
    public void wakesWhenTheVolumeCrossesTheThreshold() throws Exception {
        start(60);
        events.await("result");
        JSONObject wakeup = SpeechKit.json(events.results.get(0)).getJSONObject("wakeup");
        assertTrue(wakeup.getDouble("volume") >= 60);

        // the auto stop is posted with the result, before the voice start; it comes 500 ms (of the
        // engine looper's clock) later
        events.await("begin");
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        events.await("wakeup stopped");
    }

    @Test
    public void quieterSoundDoesNotWake() throws Exception {
        start(85);
        events.await("begin");
        events.assertNo("result", 1000);
    }
}
