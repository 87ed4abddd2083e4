/*
 * Stand-in for the DUtil download library (com.othershe.dutil), which no registry serves: the
 * download callback, with empty defaults to override.
 */
package com.othershe.dutil.callback;

import java.io.File;

/**
 * Download events, on the main thread; sizes in bytes, percent from 0 to 100.
 */
public class SimpleDownloadCallback {

    public void onStart(long currentSize, long totalSize, float percent) {
    }

    public void onProgress(long currentSize, long totalSize, float percent) {
    }

    public void onFinish(File file) {
    }

    /**
     * "正在下载中" when the same file is already being downloaded.
     */
    public void onError(String msg) {
    }
}
