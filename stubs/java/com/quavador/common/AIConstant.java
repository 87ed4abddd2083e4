// Stand-in for the speech SDK's AIConstant: message types of the engine callback and echo settings.
package com.quavador.common;

/**
 * Constants shared by the engine and its wrappers.
 */
public class AIConstant {

    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;

    public static final int AIENGINE_MESSAGE_TYPE_BIN = 2;

    /** Echo cancellation with its own config file (ECHO_CFG_FILE) next to the resources. */
    public static boolean NEW_ECHO_ENABLE = false;

    public static final String ECHO_CFG_FILE = "aec.cfg";
}
