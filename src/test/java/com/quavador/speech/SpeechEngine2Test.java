package com.quavador.speech;

import android.app.Application;

import com.quavador.speech.SpeechKit.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The engine is refused by the licence check, even with a resource folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechEngine2Test {

    @Test
    public void initIsRefused() throws Exception {
        Events events = new Events();
        new SpeechEngine2().init(events, SpeechKit.config());
        events.await("init -1");
    }
}
