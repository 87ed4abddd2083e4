package com.app.base.util.platform;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: from Android 10 (Q) on, apps may not write to the shared storage
 * root, so the folder goes under the app's own external files directory.
 */
public class PlatFormQ {

    private final File mRootDir;

    /**
     * dir is the app folder, e.g. "/sxreader_tea/".
     */
    public PlatFormQ(Context context, String dir) {
        File base = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        mRootDir = new File(base, dir);
    }

    public File getRootDir() {
        return mRootDir;
    }
}
