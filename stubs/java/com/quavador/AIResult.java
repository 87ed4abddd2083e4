// Stand-in for the speech SDK's AIResult: one message of the engine, a JSON text or a binary block.
package com.quavador;

import com.quavador.common.AIConstant;
import com.quavador.common.Util;

/**
 * A result of one session (record id), marked last when the engine has no more to say about it.
 */
public class AIResult {

    private int resultType;
    private String recordId;
    private Object resultObject;
    private boolean last;

    public static AIResult bundleResults(int type, String recordId, byte[] data) {
        AIResult result = new AIResult();
        result.resultType = type;
        result.recordId = recordId;
        result.resultObject = type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON ? Util.newUTF8String(data) : data;
        return result;
    }

    /** The JSON text (a String) or, for a binary message, the bytes. */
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
        return resultObject instanceof String ? (String) resultObject : "{}";
    }
}
