// Stand-in for the speech SDK's ResultFilterListener: what an engine wrapper hears from its
// ResultFilter.
package com.quavador.filter;

/**
 * Voice start and end and the volume, taken out of the engine's messages.
 */
public interface ResultFilterListener {

    void onVadStart();

    void onVadEnd();

    void onRmsChanged(float volume);

    /** The kind of engine listening ("mix" for the local and cloud pair). */
    default String getType() {
        return "";
    }

    /** The query type of the listening engine's session. */
    default String getQueryType() {
        return "";
    }
}
