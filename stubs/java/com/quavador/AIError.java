// Stand-in for the speech SDK's AIError: an error of the engine, the recorder or a session timer; here
// only the wrappers' own errors come (70913 when the provision file cannot be prepared).
package com.quavador;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error id with its message, and the record id of the session it belongs to, if known.
 */
public class AIError {

    /** The cloud engine could not reach its server. */
    public static final int ERR_NETWORK = 70911;

    private int errId;
    private String error;
    private String recordId;

    /** From an error message of an engine; no engine is made here, so none comes. */
    public AIError(String json, String recordId) {
        this.error = json;
        this.recordId = recordId;
    }

    public AIError(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    public int getErrId() {
        return errId;
    }

    public boolean isNetWorkError() {
        return errId == ERR_NETWORK;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errId", errId);
            obj.put("error", error);
            if (recordId != null) {
                obj.put("recordId", recordId);
            }
        } catch (JSONException e) {
            // keys and values are plain
        }
        return obj.toString();
    }
}
