package com.lornebex.qinghu.teacher.net.inject.modules;

import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.qinghu.teacher.consts.APIConfig;
import com.lornebex.qinghu.teacher.net.ApiService;
import com.lornebex.qinghu.teacher.net.DataManager;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network objects: one OkHttpClient for the whole app (the server calls, the behaviour-log
 * upload and the payment library), whose cookies are kept by SharedPreferencesUtil so the session
 * survives a restart, and the DataManager over the Retrofit interface.
 */
@Module
public class NetModule {

    private static OkHttpClient sOkHttpClient;
    private static ApiService sApiService;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new SavedCookieJar())
                    .build();
        }
        return sOkHttpClient;
    }

    private static synchronized ApiService getApiService() {
        if (sApiService == null) {
            sApiService = new Retrofit.Builder()
                    .baseUrl(APIConfig.SERVER_APP_ADDRESS)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApiService;
    }

    @Provides
    public DataManager provideDataManager() {
        return new DataManager(getApiService());
    }

    /**
     * Keeps no cookie in memory: every answer's cookies are merged into the stored list, and every
     * request reads the stored list again.
     */
    private static class SavedCookieJar implements CookieJar {

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> saved = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Cookie old : SharedPreferencesUtil.getCookies()) {
                // A new cookie of the same name, domain and path replaces the old one.
                boolean replaced = false;
                for (Cookie cookie : cookies) {
                    if (cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                            && cookie.path().equals(old.path())) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced && old.expiresAt() > now) {
                    saved.add(old);
                }
            }
            // An already expired cookie is how a server deletes one, so it is not kept.
            for (Cookie cookie : cookies) {
                if (cookie.expiresAt() > now) {
                    saved.add(cookie);
                }
            }
            SharedPreferencesUtil.saveCookies(saved);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Cookie cookie : SharedPreferencesUtil.getCookies()) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }
}
