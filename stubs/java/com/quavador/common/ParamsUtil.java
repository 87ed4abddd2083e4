// Stand-in for the speech SDK's ParamsUtil (older SDK): session setup and the result hand-off after
// SpeechEngine has delivered a result. No engine is made here (the licence check refuses each), so
// no session starts and no result comes.
package com.quavador.common;

import android.content.Context;

import com.quavador.EngineConfig;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * The members SpeechEngine calls.
 */
public class ParamsUtil {

    public static void setup(Context context, SpeechParams params) {
    }

    public static void processResult(JSONObject result, EngineConfig config, SpeechParams params) {
    }
}
