/*
 * Checks a cold start from the manifest: the application object is `StarApplication`, the splash
 * starts the login screen and finishes itself, and on this first start the login screen shows a
 * dialog (the protocol notice).
 */
package com.lornebex.qinghu.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lornebex.qinghu.teacher.presenter.StarApplication;
import com.lornebex.qinghu.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.qinghu.teacher.presenter.activity.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app starts from its manifest: StarApplication runs, the splash passes to the login screen, which shows the
 * protocol notice on the first start.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void splashLeadsToLoginWithProtocolNotice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StarApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash's delayed start of the next screen run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The login screen is built with the splash's own intent, as the system would start it.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        // Runs the tasks the login screen posted, one of which shows the notice.
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
    }
}
