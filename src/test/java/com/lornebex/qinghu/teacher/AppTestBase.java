package com.lornebex.qinghu.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lornebex.qinghu.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.qinghu.teacher.server.StandInServer;
import com.lornebex.qinghu.teacher.util.camera.ViewTool;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its manifest under Robolectric against the server stand-in, which starts before the app's
 * classes load; the user accepts the permissions that the app asks for. Server answers arrive on the main looper:
 * {@link #waitFor} runs it until they have.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void grantPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.KILL_BACKGROUND_PROCESSES);
    }

    /**
     * Runs the main looper until the condition holds (the server's answer has arrived), at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The screen that the activity starts next, once it has started one.
     */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The screen of this class that the activity starts next, created and shown.
     */
    protected static <A extends Activity> A next(Activity from, Class<A> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits out the app's fast-click guard (ViewTool: 800 ms of real time after the last guarded tap), as a user's
     * next tap comes a moment later.
     */
    protected static void pastClickGuard() {
        while (System.currentTimeMillis() - ViewTool.lastClickTime <= 800) {
            LockSupport.parkNanos(1_000_000);
        }
    }

    /**
     * The first shown text view under view whose text contains text, or null.
     */
    protected static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static NetworkInfo net;

    /**
     * Takes the device's network away (false) or gives it back (true).
     */
    protected static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!on) net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? net : null);
    }

    /**
     * Logs in through the login screen as a user types it; answers the screen that login starts.
     */
    protected static Intent logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_id)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_psd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return nextStarted(login);
    }

    /**
     * Logs in as the seed teacher, whose profile is complete.
     */
    protected static Intent logInTeacher() {
        return logIn("wanglaoshi", "qinghu2020");
    }
}
