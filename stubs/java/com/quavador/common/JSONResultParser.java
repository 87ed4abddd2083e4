// Stand-in for the speech SDK's JSONResultParser: reads the fields of an engine result.
package com.quavador.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result is {"eof":0|1,"result":{"conf":c,"sem":{...}}} (local) or
 * {"eof":0|1,"result":{"conf":c,"input":"...","semantics":{"request":{...}}}} (cloud).
 */
public class JSONResultParser {

    private JSONObject json;

    public JSONResultParser(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    public int getEof() {
        return json.optInt("eof", 0);
    }

    public double getConf() {
        JSONObject result = json.optJSONObject("result");
        return result == null ? 0 : result.optDouble("conf", 0);
    }

    /** The local engine's semantic part, or null. */
    public JSONObject getSem() {
        JSONObject result = json.optJSONObject("result");
        return result == null ? null : result.optJSONObject("sem");
    }

    /** The cloud engine's semantic part, or null. */
    public JSONObject getSemantics() {
        JSONObject result = json.optJSONObject("result");
        return result == null ? null : result.optJSONObject("semantics");
    }
}
