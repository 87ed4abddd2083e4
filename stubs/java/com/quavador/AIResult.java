// Stand-in for the speech SDK's AIResult: one message of the engine. No engine is made here (the
// licence check refuses each), so no result comes; the members are the ones the wrappers call.
package com.quavador;

import com.quavador.common.Util;

/**
 * A result of one session, marked last when the engine has no more to say about it.
 */
public class AIResult {

    private Object resultObject;
    private boolean last;

    public static AIResult bundleResults(int type, String recordId, byte[] data) {
        AIResult result = new AIResult();
        result.resultObject = Util.newUTF8String(data);
        return result;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public String toString() {
        return String.valueOf(resultObject);
    }
}
