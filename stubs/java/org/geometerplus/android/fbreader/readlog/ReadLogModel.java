/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: the
 * reading-log settings of the reader.
 */
package org.geometerplus.android.fbreader.readlog;

/**
 * Whose reading the reader logs: the signed-in user and the token its uploads carry.
 */
public class ReadLogModel {

    private static String sToken;
    private static String sUserId;

    public static void initReadLogLimitConfig(String token, String userId) {
        sToken = token;
        sUserId = userId;
    }
}
