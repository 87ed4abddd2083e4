// Stand-in for the speech SDK's UploadHelper (newer SDK): result upload after SpeechEngine2 has
// delivered a final result. No engine is made here (the licence check refuses each), so no session
// starts and no result comes.
package com.quavador.common;

import android.content.Context;

import com.quavador.EngineConfig;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * The members SpeechEngine2 calls.
 */
public class UploadHelper {

    public static void prepare(Context context, SpeechParams params) {
    }

    public static void upload(JSONObject result, EngineConfig config, SpeechParams params) {
    }
}
