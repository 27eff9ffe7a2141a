/*
 * Robolectric entry point that starts the local test server and resolves the package's launcher
 * intent. It launches the activity class that intent names, waits until the main looper is idle,
 * and then prints that window's view tree.
 */
package com.garrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app from its launcher entry and prints its first screen: mvn -q test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Sends Android log output to the console so it appears next to the printed tree.
        ShadowLog.stream = System.out;
        TestApp.server();
        Intent intent = TestApp.app().getPackageManager().getLaunchIntentForPackage(TestApp.app().getPackageName());
        Activity activity = TestApp.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent, false);
        TestApp.waitFor(() -> shadowOf(activity.getMainLooper()).isIdle());
        System.out.println(TestApp.tree(activity.getWindow().getDecorView(), ""));
    }
}
