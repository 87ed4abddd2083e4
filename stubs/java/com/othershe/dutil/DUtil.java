/*
 * Stand-in for the DUtil download library (com.othershe.dutil), which no registry serves: file
 * downloads, handed on to OkHttp.
 */
package com.othershe.dutil;

import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.SimpleDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into dir/fileName. The bytes go to fileName + ".tmp" first, renamed when all
 * have arrived, so a file under the final name is always whole.
 */
public class DUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> RUNNING = new HashSet<>();

    public static void download(String url, String dir, String fileName, SimpleDownloadCallback callback) {
        final File target = new File(dir, fileName);
        synchronized (RUNNING) {
            if (!RUNNING.add(target.getAbsolutePath())) {
                callback.onError("正在下载中");
                return;
            }
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(target);
                MAIN.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, target, callback);
                    finish(target);
                    MAIN.post(() -> callback.onFinish(target));
                } catch (IOException e) {
                    finish(target);
                    MAIN.post(() -> callback.onError(String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void save(Response response, File target, SimpleDownloadCallback callback) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        final long total = response.body().contentLength();
        MAIN.post(() -> callback.onStart(0, total, 0));
        target.getParentFile().mkdirs();
        File temp = new File(target.getPath() + ".tmp");
        long current = 0;
        int lastPercent = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final long size = current;
                final float percent = total > 0 ? size * 100f / total : 0;
                // One report per whole percent.
                if ((int) percent > lastPercent) {
                    lastPercent = (int) percent;
                    MAIN.post(() -> callback.onProgress(size, total, percent));
                }
            }
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot write " + target);
        }
    }

    private static void finish(File target) {
        synchronized (RUNNING) {
            RUNNING.remove(target.getAbsolutePath());
        }
    }
}
