// Stand-in for the speech SDK's JSONResultParser: reads the fields of an engine result. No engine is
// made here (the licence check refuses each), so no result comes to read.
package com.quavador.common;

import org.json.JSONObject;

/**
 * The members the wrappers call.
 */
public class JSONResultParser {

    public JSONResultParser(String text) {
    }

    public int getEof() {
        return 0;
    }

    public double getConf() {
        return 0;
    }

    public JSONObject getSem() {
        return null;
    }

    public JSONObject getSemantics() {
        return null;
    }
}
