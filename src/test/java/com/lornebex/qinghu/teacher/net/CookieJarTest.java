/*
 * Checks that the session cookie from NetModule's OkHttpClient outlives a simulated restart.
 * restart() clears NetModule's static client and service and SharedPreferencesUtil's handle by
 * reflection, then sets the handle again, so the next getOkHttpClient() builds a fresh client. A
 * cookie that reaches that client can only come from the stored preferences. MockWebServer answers
 * requests in the order its responses were enqueued, and takeRequest() returns the recorded
 * requests in that same order.
 */
package com.lornebex.qinghu.teacher.net;

import android.app.Application;

import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/**
 * The app's OkHttpClient keeps the server's session cookie in the preferences, so a client built
 * after a restart of the app still sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieJarTest {

    /**
     * A new server for each test, so no enqueued responses or recorded requests carry over.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts so each test begins with no cached client.
        restart();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        restart();
    }

    @Test
    public void sessionCookieIsSentAgainByAClientBuiltAfterARestart() throws Exception {
        // Only the first response sets the cookie; the second answers the request made after the
        // restart.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "SESSION=abc123; Path=/").setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));

        OkHttpClient before = NetModule.getOkHttpClient();
        get(before, "/app/login");
        // Nothing is stored yet, so the login request goes out without a Cookie header.
        assertNull(server.takeRequest().getHeader("Cookie"));

        restart();
        OkHttpClient after = NetModule.getOkHttpClient();
        // Proves the restart dropped the in-memory client, so the cookie below must come from the
        // preferences.
        assertNotSame(before, after);
        get(after, "/app/user/profile");
        // Only name=value is sent back; attributes such as Path are not part of the request
        // header.
        assertEquals("SESSION=abc123", server.takeRequest().getHeader("Cookie"));
    }

    @Test
    public void aNewValueReplacesTheCookieAndAnExpiredOneRemovesIt() throws Exception {
        // Four responses for four requests: set, replace, expire, then a plain answer.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "SESSION=first; Path=/"));
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "SESSION=second; Path=/"));
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "SESSION=; Path=/; Max-Age=0"));
        server.enqueue(new MockResponse());

        get(NetModule.getOkHttpClient(), "/app/login");
        get(NetModule.getOkHttpClient(), "/app/login");
        // Drops the first request, which had no cookie.
        server.takeRequest();
        // The second request still carries "first"; its own response then sets "second".
        assertEquals("SESSION=first", server.takeRequest().getHeader("Cookie"));

        restart();
        get(NetModule.getOkHttpClient(), "/app/logout");
        // After a restart only "second" is sent, so the new value replaced the old one and did not
        // sit beside it.
        assertEquals("SESSION=second", server.takeRequest().getHeader("Cookie"));

        restart();
        get(NetModule.getOkHttpClient(), "/app/user/profile");
        // The Max-Age=0 answer to the logout removed the stored cookie, so nothing is sent.
        assertNull(server.takeRequest().getHeader("Cookie"));
    }

    private void get(OkHttpClient client, String path) throws Exception {
        // The body is never read; close() releases the response.
        client.newCall(new Request.Builder().url(server.url(path)).build()).execute().close();
    }

    /**
     * What a restart of the app clears: the static client of NetModule and the preferences handle.
     * The stored preferences themselves stay.
     */
    private void restart() throws Exception {
        // The names must match the declared fields exactly, or getDeclaredField throws
        // NoSuchFieldException and the test fails in setup.
        clearStatic(NetModule.class, "sOkHttpClient");
        clearStatic(NetModule.class, "sApiService");
        clearStatic(SharedPreferencesUtil.class, "sSharedPreferences");
        // Sets the handle again before any client is built, as a started app would.
        SharedPreferencesUtil.instance(RuntimeEnvironment.getApplication());
    }

    /**
     * setAccessible lets private fields be written; passing null as the receiver only works for
     * static fields.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
