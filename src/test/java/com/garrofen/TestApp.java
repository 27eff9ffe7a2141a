package com.garrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrofen.common.SharedPreManager;
import com.garrofen.common.SharedPreferencesUtil;
import com.garrofen.constants.Config;

import garrofen.server.AppServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared test helper: one in-process app server, the app pointed at it, launching and waiting. */
public final class TestApp {
    /**
     * Kept between calls so the server is started only once.
     */
    public static AppServer server;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server once and points the app (saved host and image-code host) at it. */
    public static AppServer server() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
        }
        // The host is saved on every call, not just at start, so the app's saved host and
        // image-code host both point at this server.
        String host = "http://127.0.0.1:" + server.port();
        SharedPreManager.saveHOST(app(), host);
        Config.VALIDATION_HOST = host;
        return server;
    }

    /** Launches an activity as the system would; agreed=true skips the first-start privacy popup. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent, boolean agreed) {
        // Written before the activity is created, because the agreement is read at startup.
        SharedPreferencesUtil.put(app(), "isAgree", agreed);
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent).setup().get();
    }

    /** Runs the main looper until cond holds (network replies arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        waitFor(cond, true);
    }

    /** As above; with idle false the main looper is not run, so replies stay queued on it. */
    public static void waitFor(BooleanSupplier cond, boolean idle) throws InterruptedException {
        // Wall-clock limit of 10 s, after which the wait fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (idle) shadowOf(Looper.getMainLooper()).idle();
            // Lets background request threads progress between checks.
            Thread.sleep(10);
        }
    }

    /** The view tree as text: class, id name, text; one view a line. */
    public static String tree(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent + v.getClass().getSimpleName());
        // Views without a positive id get no id name.
        if (v.getId() > 0) sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(t.getText()).append('"').append(t.getHint() == null ? "" : " hint \"" + t.getHint() + '"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(tree(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
