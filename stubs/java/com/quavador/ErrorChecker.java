// Stand-in for the speech SDK's ErrorChecker: tells an error message of the engine from a result.
package com.quavador;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An engine message is an error when its JSON carries an errId.
 */
public class ErrorChecker {

    public static boolean isError(String json) {
        try {
            return new JSONObject(json).has("errId");
        } catch (JSONException e) {
            return false;
        }
    }
}
