/*
 * Stand-in for the maker's behaviour-log library (com.utopia.record), which no registry serves:
 * the type of the host app.
 */
package com.utopia.record;

/**
 * The type of the host app ("tea" for the teacher app).
 */
public class AppType {

    public static String app_type;
}
