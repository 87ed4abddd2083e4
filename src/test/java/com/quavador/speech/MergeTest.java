package com.quavador.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.AIResult;
import com.quavador.speech.SpeechKit.Events;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SpeechEngine's merge of the local and the cloud result: threshold, preference and domain. Clean
 * tones give a confidence near 1, tones in noise about 0.5 (between the cloud and local thresholds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeTest {

    private static final double NOISE = 5600;

    private final SpeechEngine engine = new SpeechEngine();
    private final Events events = new Events();

    @Before
    public void init() throws Exception {
        engine.init(events, SpeechKit.config(true), SpeechKit.config(false));
        events.await("init 0");
    }

    @After
    public void release() {
        engine.release();
    }

    /**
     * The engine resets just after it hands out a session's result, and the reset drops audio fed
     * before it: a next session waits for it.
     */
    private void awaitReset() throws InterruptedException {
        for (int i = 0; i < 500 && engine.state != SpeechEngine.EngineState.STATE_NEWED; i++) {
            Thread.sleep(10);
        }
    }

    /** Feeds the audio; the local engine's end of speech stops both engines. */
    private JSONObject session(double noise) throws Exception {
        awaitReset();
        SpeechParams local = SpeechKit.params("native", null);
        local.setUseCustomFeed(true);
        engine.start(local, SpeechKit.params("cloud", null));
        SpeechKit.feed(engine, SpeechKit.digits("159", noise));
        events.await("end");
        events.await("result");
        return SpeechKit.resultOf(events.results.get(0));
    }

    @Test
    public void localAloneNeedsTheLocalThreshold() throws Exception {
        engine.setCloudEnable(false);
        JSONObject clean = session(0);
        assertEquals("159", clean.getString("rec"));
        assertFalse(clean.has("input"));

        SpeechParams local = SpeechKit.params("native", null);
        local.setUseCustomFeed(true);
        awaitReset();
        engine.start(local, null);
        SpeechKit.feed(engine, SpeechKit.digits("159", NOISE));
        events.await("error 70910");
        assertEquals(1, events.results.size());
    }

    @Test
    public void strongConfidentLocalBeatsCloud() throws Exception {
        engine.setLocalStrongDomains(new String[] {"digits"});
        JSONObject result = session(0);
        assertFalse(result.has("input"));
        assertTrue(result.getDouble("conf") >= 0.6);
    }

    @Test
    public void localPreferDoesNotWaitForCloud() throws Exception {
        final AIResult[] merged = new AIResult[2];
        engine.setMergeRule((localResult, cloudResult) -> {
            merged[0] = localResult;
            merged[1] = cloudResult;
            return localResult;
        });
        engine.setLocalStrongDomains(new String[] {"digits"});

        session(0);
        assertNotNull(merged[1]);

        events.results.clear();
        engine.setLocalPrefer(true);
        session(0);
        assertNotNull(merged[0]);
        assertNull(merged[1]);
    }

    @Test
    public void weakLocalWinsOnlyInAMappedStrongDomain() throws Exception {
        engine.setLocalStrongDomains(new String[] {"digits"});
        JSONObject unmapped = session(NOISE);
        assertTrue(unmapped.has("input"));

        events.results.clear();
        engine.addDomainMapping("number", "digits");
        JSONObject mapped = session(NOISE);
        assertFalse(mapped.has("input"));
        double conf = mapped.getDouble("conf");
        assertTrue(conf >= 0.4 && conf < 0.6);
    }
}
