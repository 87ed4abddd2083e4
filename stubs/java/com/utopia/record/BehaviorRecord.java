/*
 * Stand-in for the maker's behaviour-log library (com.utopia.record), which no registry serves:
 * uploads the log files LogWriter wrote to the URL it is given, with the OkHttp client it is
 * given.
 */
package com.utopia.record;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Set up with setUrl, initOkhttp, then init. At init the files already in the log folder (from
 * earlier runs) are set aside and each is POSTed as multipart/form-data, in the part "file"; a
 * file the server took (2xx) is deleted, the others are tried again at the next init.
 */
public class BehaviorRecord {

    private static final String PENDING = ".up";
    private static final BehaviorRecord INSTANCE = new BehaviorRecord();

    private String mUrl;
    private OkHttpClient mClient;
    private File mLogDir;

    private BehaviorRecord() {
    }

    public static BehaviorRecord getInstance() {
        return INSTANCE;
    }

    public BehaviorRecord setUrl(String url) {
        mUrl = url;
        return this;
    }

    public BehaviorRecord initOkhttp(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public void init(Context context, String logDir) {
        mLogDir = new File(logDir);
        mLogDir.mkdirs();
        // Renamed first, so lines LogWriter appends from now on go to new files.
        File[] files = mLogDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(PENDING)) {
                file.renameTo(new File(mLogDir, file.getName() + "." + System.currentTimeMillis() + PENDING));
            }
        }
        files = mLogDir.listFiles((dir, name) -> name.endsWith(PENDING));
        for (File file : files) {
            upload(file);
        }
    }

    File getLogDir() {
        return mLogDir;
    }

    private void upload(final File file) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
        mClient.newCall(new Request.Builder().url(mUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Kept for the next start.
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    file.delete();
                }
                response.close();
            }
        });
    }
}
