// Stand-in for the speech SDK's ErrorChecker: tells an error message of the engine from a result. No
// engine is made here (the licence check refuses each), so no message comes to check.
package com.quavador;

/**
 * The member the wrappers call.
 */
public class ErrorChecker {

    public static boolean isError(String json) {
        return false;
    }
}
