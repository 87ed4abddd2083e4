package com.quavador.speech;

import android.app.Application;

import com.quavador.speech.SpeechKit.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The local and the cloud engine are refused by the licence check, even with a resource folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechEngineTest {

    @Test
    public void initIsRefused() throws Exception {
        Events events = new Events();
        new SpeechEngine().init(events, SpeechKit.config(), SpeechKit.config());
        events.await("init -1");
    }

    @Test
    public void initWithoutCloudConfigIsRefused() throws Exception {
        Events events = new Events();
        new SpeechEngine().init(events, SpeechKit.config(), null);
        events.await("init -1");
    }
}
