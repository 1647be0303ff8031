/*
 * Runs the launch path once and prints what a user would then see. The version-status server lives
 * only inside the try block, and its base URL reaches the app through a system property set before
 * any activity is built. The next screen is rebuilt from the intent the splash started.
 */
package app.start;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavex.stub.VersionStatusServer;
import com.welsavex.vcard.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (README: the start command). Starts the version-status stand-in on this
 * machine, points the app at it, opens SplashActivity as the launcher intent does, lets the splash timer
 * run and prints the screen then showing with its visible texts. Not part of the test run (pom excludes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (VersionStatusServer server = VersionStatusServer.start(0,
                System.getProperty("app.latestVersion", "1.3.1"), "1.0.0", "Bug fixes", "")) {
            System.setProperty("vcard.api.baseUrl", server.getBaseUrl());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // Two seconds of main-looper time covers the splash's one-second timer.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The started intent only records the next activity; Robolectric does not launch it,
            // so it is built here by its class name.
            android.app.Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
                    .setup().get();
            // About three seconds in all: real sleeps give network replies time to arrive, and
            // each idle runs the main-thread tasks due by then.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            System.out.println("== Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView().getRootView());
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Dialog on top:");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // Views that are hidden or have no visible area are skipped together with their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only texts that are not empty are printed, depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
