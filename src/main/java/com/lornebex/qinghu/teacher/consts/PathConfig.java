package com.lornebex.qinghu.teacher.consts;

import android.os.Environment;

import java.io.File;

/**
 * Local storage paths of the app. Each directory path ends with a separator, so file names are
 * appended directly.
 */
public class PathConfig {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qinghu_teacher" + File.separator;

    /**
     * Downloaded books.
     */
    public static final String DOWNLOAD_PATH = ROOT + "download" + File.separator;

    /**
     * Behaviour logs waiting for upload.
     */
    public static final String UPLOAD_BEHAVIOR_LOG = ROOT + "behavior" + File.separator;
}
