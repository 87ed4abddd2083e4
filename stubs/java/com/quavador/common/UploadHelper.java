// Stand-in for the speech SDK's UploadHelper (newer SDK): result upload after SpeechEngine2 has
// delivered a final result. The SDK's own upload service is not part of the project, so the upload
// is a log line.
package com.quavador.common;

import android.content.Context;

import com.quavador.EngineConfig;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * Called by SpeechEngine2 before each engine start and after each final result.
 */
public class UploadHelper {

    public static void prepare(Context context, SpeechParams params) {
        // Nothing to prepare: the stand-in's upload needs no connection.
    }

    public static void upload(JSONObject result, EngineConfig config, SpeechParams params) {
        Log.d("UploadHelper", params.getQueryType() + " result: " + result);
    }
}
