// Stand-in for the speech SDK's ResultFilter: takes the voice and volume messages out of an engine's
// message stream and reports them to its listener. No engine is made here (the licence check refuses
// each), so no message comes to filter.
package com.quavador.filter;

/**
 * The members the wrappers call.
 */
public class ResultFilter {

    public ResultFilter(ResultFilterListener listener) {
    }

    public static boolean isDiscarded(String json) {
        return false;
    }

    public boolean filter(String json) {
        return false;
    }

    public boolean shouldDrop(String json) {
        return false;
    }
}
