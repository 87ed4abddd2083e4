/*
 * Runs the app under Robolectric the way a launcher would: it builds the splash screen, lets its
 * delayed start fire, then builds whatever screen the splash started, using the splash's intent.
 * It prints the class and the visible texts of that screen, and of a dialog if one is showing,
 * then draws both into one bitmap and writes it as a PNG under target/screens/.
 */
package com.lornebex.qinghu.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.presenter.activity.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host would (not one of the tests; README's start command runs it): the server stand-in,
 * then the manifest's launcher activity; lets the splash run to the next screen, prints that screen's activity and
 * visible texts, and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // Prints the `qinghu.server` system property that the test base's setup is run with.
        System.out.println("server stand-in: " + System.getProperty("qinghu.server"));
        // `visible()` attaches and lays out the window, so the decor view has the width and height
        // the bitmap needs below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // Advances two seconds of looper time so the splash's delayed move to the next screen
        // runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Building it with the splash's intent passes that intent's extras on to the new screen.
        Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("screen: " + screen.getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The bitmap is the size of the laid-out decor view; a zero size here would make
        // `createBitmap` throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            System.out.println("dialog:");
            printTexts(dialogDecor);
            // Darkens the screen with half-transparent black (alpha 120) so the dialog stands out,
            // as on a device.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            // Centres the dialog's decor view over the screen before drawing it.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screens/" + screen.getSimpleName() + ".png");
        // Creates target/screens/ if it is missing, so the stream can open.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first; an invisible or gone view is skipped together with all of
     * its children, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
