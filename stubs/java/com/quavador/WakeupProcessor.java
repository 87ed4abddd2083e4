// Stand-in for the speech SDK's WakeupProcessor: turns the messages of a wake-up session
// ("LocalWakeupParams") into wake-up callbacks.
package com.quavador;

import com.quavador.common.AIConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * {"wakeup_vad":1} is a voice start, {"wakeup_vad":2,"silence":n} a voice end after n tenths of a
 * second of silence; a message with "wakeup" is a wake-up result.
 */
public class WakeupProcessor {

    public interface Listener {

        void onWakeupVadStart();

        void onWakeupVadEnd(int silenceTime);

        void onWakeupResult(AIResult result);
    }

    private Listener listener;

    public WakeupProcessor(Listener listener) {
        this.listener = listener;
    }

    public void process(String json) {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (obj.has("wakeup_vad")) {
            if (obj.optInt("wakeup_vad") == 1) {
                listener.onWakeupVadStart();
            } else {
                listener.onWakeupVadEnd(obj.optInt("silence"));
            }
        } else if (obj.has("wakeup")) {
            listener.onWakeupResult(toResult(obj, json));
        }
    }

    static AIResult toResult(JSONObject obj, String json) {
        AIResult result = AIResult.bundleResults(AIConstant.AIENGINE_MESSAGE_TYPE_JSON,
                obj.optString("recordId"), json.getBytes(StandardCharsets.UTF_8));
        result.setLast(obj.optInt("eof") == 1);
        return result;
    }
}
