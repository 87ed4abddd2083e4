// Stand-in for the speech SDK's Util: text decoding, the resource folder and asset copies, the
// network quality (not measured: no engine is made to start a session) and the unit-test check.
package com.quavador.common;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of both engine wrappers.
 */
public class Util {

    /** UTF-8 text of an engine message, without the trailing NULs of a native buffer. */
    public static String newUTF8String(byte[] data) {
        return new String(data, StandardCharsets.UTF_8).trim();
    }

    /** True under Robolectric, whose Build.FINGERPRINT is "robolectric". */
    public static boolean isUnitTesting() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /** The app's folder for engine resources, made if missing. */
    public static String getResourceDir(Context context) {
        File dir = new File(context.getFilesDir(), "quavador");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static int copyResource(Context context, String name) {
        return copyResource(context, name, null);
    }

    /**
     * Copies the asset name into the resource folder, as targetName when given.
     *
     * @return 0, or -1 when the asset is missing or cannot be copied
     */
    public static int copyResource(Context context, String name, String targetName) {
        if (name == null || name.isEmpty()) {
            return -1;
        }
        File target = new File(getResourceDir(context), targetName != null ? targetName : name);
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            Log.w("Util", "resource " + name + " not copied: " + e.getMessage());
            return -1;
        }
    }

    /** The network quality of a session's start; no engine is made to start one here. */
    public static int getNetworkQuality(Context context) {
        return 0;
    }
}
