package com.lornebex.qinghu.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lornebex.qinghu.teacher.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the app from its manifest under Robolectric against the server stand-in, which starts before the app's
 * classes load; the user accepts the permissions that the app asks for.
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
}
