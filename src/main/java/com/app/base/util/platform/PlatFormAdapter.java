package com.app.base.util.platform;

/**
 * Applies the storage layout of the platform: makes the app folder.
 */
public class PlatFormAdapter {

    public static void adapter(PlatFormQ platForm) {
        platForm.getRootDir().mkdirs();
    }
}
