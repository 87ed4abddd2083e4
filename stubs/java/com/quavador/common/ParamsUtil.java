// Stand-in for the speech SDK's ParamsUtil (older SDK): session setup and the result hand-off after
// SpeechEngine has delivered a result. The SDK's own result service is not part of the project, so
// the hand-off is a log line.
package com.quavador.common;

import android.content.Context;

import com.quavador.EngineConfig;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * Called by SpeechEngine before each engine start and after each delivered result.
 */
public class ParamsUtil {

    public static void setup(Context context, SpeechParams params) {
        // Nothing to prepare: the stand-in's result hand-off needs no connection.
    }

    public static void processResult(JSONObject result, EngineConfig config, SpeechParams params) {
        Logger.info("ParamsUtil", params.getCoreType() + " result: " + result);
    }
}
