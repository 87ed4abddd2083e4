/*
 * Runs SpeechEngine2.init with a config that names a resource but sets no resource root, so the
 * engine must prepare it from the assets. The Events listener records the callbacks, and the test
 * expects a refused init (status -1), then error 70913. That error's text is read as JSON and its
 * "error" field is compared.
 */
package com.quavador.speech;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavador.EngineConfig;
import com.quavador.speech.SpeechKit.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Resources from the assets need the provision file there too; the app ships none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvisionTest {

    /**
     * Unlike SpeechKit.config(), this sets no resource root, which puts the engine on the asset
     * path.
     */
    private static EngineConfig assetConfig() {
        EngineConfig config = new EngineConfig(RuntimeEnvironment.getApplication());
        config.setResourceName("digits.bin");
        return config;
    }

    @Test
    public void missingProvisionFileFailsInitWithError70913() throws Exception {
        SpeechEngine2 engine = new SpeechEngine2();
        Events events = new Events();
        engine.init(events, assetConfig());
        // await discards events as it reads them, so the error must arrive after "init -1" in the
        // queue.
        events.await("init -1");
        events.await("error 70913");
        // The first recorded error; its toString() must be a JSON object with an "error" key.
        assertEquals("证书文件准备失败，请检查provision.file文件是否存放在assets目录下",
                new org.json.JSONObject(events.errors.get(0).toString()).getString("error"));
    }
}
