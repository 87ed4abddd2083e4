/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: the
 * server addresses handed to the reader module.
 */
package org.geometerplus;

/**
 * The reader's server addresses, set by the host app at start-up.
 */
public class IPConfiger {

    private static String sEinkAddress;
    private static String sWebAddress;
    private static String sAppAddress;

    public static void setHost(String einkAddress, String webAddress, String appAddress) {
        sEinkAddress = einkAddress;
        sWebAddress = webAddress;
        sAppAddress = appAddress;
    }
}
