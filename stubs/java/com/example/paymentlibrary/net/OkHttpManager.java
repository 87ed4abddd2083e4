/*
 * Stand-in for the maker's payment library (com.example.paymentlibrary), which no registry
 * serves: the HTTP client its requests use.
 */
package com.example.paymentlibrary.net;

import okhttp3.OkHttpClient;

/**
 * Holds the client shared with the host app (its cookies and headers go with the payment
 * requests).
 */
public class OkHttpManager {

    private static final OkHttpManager INSTANCE = new OkHttpManager();

    private OkHttpClient mClient = new OkHttpClient();

    private OkHttpManager() {
    }

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    public void setOkHttpClient(OkHttpClient client) {
        mClient = client;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }
}
