// Stand-in for the speech SDK's ResultFilter: takes the voice and volume messages out of an engine's
// message stream and reports them to its listener.
package com.quavador.filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice messages are {"vad_status":1} (start) and {"vad_status":2} (end); volume messages are
 * {"volume":v}. They are not results: filter/shouldDrop report them and answer true (drop).
 */
public class ResultFilter {

    private ResultFilterListener listener;

    public ResultFilter(ResultFilterListener listener) {
        this.listener = listener;
    }

    /** True for a voice or volume message, which carries no result. */
    public static boolean isDiscarded(String json) {
        JSONObject obj = parse(json);
        return obj != null && (obj.has("vad_status") || obj.has("volume"));
    }

    /** Reports a voice or volume message to the listener and answers true; false for anything else. */
    public boolean filter(String json) {
        JSONObject obj = parse(json);
        if (obj == null) {
            return false;
        }
        if (obj.has("vad_status")) {
            if (obj.optInt("vad_status") == 1) {
                listener.onVadStart();
            } else {
                listener.onVadEnd();
            }
            return true;
        }
        if (obj.has("volume")) {
            listener.onRmsChanged((float) obj.optDouble("volume"));
            return true;
        }
        return false;
    }

    public boolean shouldDrop(String json) {
        return filter(json);
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
