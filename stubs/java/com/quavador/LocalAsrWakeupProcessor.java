// Stand-in for the speech SDK's LocalAsrWakeupProcessor: turns the messages of a wake-up plus local
// recognition session ("LocalWakeupLocalASRParams") into callbacks.
package com.quavador;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"wakeup_vad":1|2} are voice start and end of the command; any other message is a result (last
 * when eof is 1).
 */
public class LocalAsrWakeupProcessor {

    public interface Listener {

        void onWakeupRecVadStart();

        void onWakeupRecVadEnd(int silenceTime);

        void onWakeupRecResult(AIResult result);
    }

    private Listener listener;

    public LocalAsrWakeupProcessor(Listener listener) {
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
                listener.onWakeupRecVadStart();
            } else {
                listener.onWakeupRecVadEnd(obj.optInt("silence"));
            }
        } else {
            listener.onWakeupRecResult(WakeupProcessor.toResult(obj, json));
        }
    }
}
