/*
 * Checks under Robolectric how the app handles push broadcasts sent under the push SDK's intent
 * action prefix, plus three smaller parts: a screen that closes itself, an OkHttp interceptor that
 * appends query parameters, and an update dialog. push() sends a broadcast, drains the main looper
 * and returns the next started activity, while lastPushData() reads the newest event recorded on
 * the React context. MediaPlayer instances created during a test are gathered into players by a
 * listener installed in setUp. Tests that make several pushes rely on the event list growing by
 * one entry per forwarded push within the test.
 */
package com.garrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.garrofen.activity.NotificationActivity;
import com.garrofen.dialog.UpdataDialog;
import com.garrofen.net.RxOK.interceptor.ParamsInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushAndPartsTest {
    /**
     * Each push action is appended to P, so "NOTIFICATION_RECEIVED" becomes P followed by that
     * name; EXTRA is the key the JSON payload is sent under.
     */
    private static final String P = "cn.jpush.android.intent.", EXTRA = "cn.jpush.android.EXTRA";
    /**
     * Filled only by the create listener from setUp, so its size is the number of players the code
     * under test created in the current test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Context of the test application's React host; its jsEvents list holds name and payload pairs
     * emitted toward JS.
     */
    private ReactContext rc;

    @Before
    public void setUp() {
        rc = ((ReactApplication) TestApp.app()).getReactNativeHost().getReactContext();
        // Every data source reports a 1000 ms duration and zero preparation delay, so a created
        // player can be prepared and started without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource d) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
    }

    private Intent push(String action, String extra) {
        // The notification id is fixed at 7 for every broadcast.
        Intent i = new Intent(P + action).setPackage(TestApp.app().getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        // A null extra leaves the payload key off the intent entirely, which the tests treat
        // separately from an empty string.
        if (extra != null) i.putExtra(EXTRA, extra);
        TestApp.app().sendBroadcast(i);
        // Idling the main looper delivers the broadcast before the started activity is read; the
        // result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(TestApp.app()).getNextStartedActivity();
    }

    private Map<String, Object> lastPushData() {
        // Reads only the newest event, so a push must have been forwarded first or the index is
        // out of range.
        Pair<String, Object> e = rc.jsEvents.get(rc.jsEvents.size() - 1);
        assertEquals("JPushEventReminder", e.first);
        // Converting to a HashMap lets tests compare against plain maps.
        return ((ReadableMap) e.second).getMap("pushData").toHashMap();
    }

    @Test
    public void receivedNotificationPlaysToneTellsJsAndOpensMain() {
        String extra = "{\"soundType\":\"1\",\"workNo\":\"W1\",\"n\":5}";
        Intent started = push("NOTIFICATION_RECEIVED", extra);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
        // The numeric payload value 5 is expected back as the string "5".
        Map<String, Object> m = new HashMap<>(Map.of("soundType", "1", "workNo", "W1", "n", "5"));
        m.put("eventType", "NOTIFICATION_RECEIVED");
        assertEquals(m, lastPushData());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking with both flags checks that each is set while ignoring any other flags on the
        // intent.
        assertEquals(flags, started.getFlags() & flags);
        // The raw JSON text reaches the main screen unchanged.
        assertEquals(extra, started.getStringExtra("pushData"));
    }

    /** Other sound types are silent; an opened notification is forwarded without eventType. */
    @Test
    public void otherSoundsSilentAndOpenedHasNoEventType() {
        assertEquals(MainActivity.class.getName(), push("NOTIFICATION_RECEIVED", "{\"soundType\":\"2\"}").getComponent().getClassName());
        assertEquals("NOTIFICATION_RECEIVED", lastPushData().get("eventType"));
        push("NOTIFICATION_RECEIVED", "{\"workNo\":\"W2\"}");
        assertEquals("W2", lastPushData().get("workNo"));
        Intent started = push("NOTIFICATION_OPENED", "{\"soundType\":\"1\",\"workNo\":\"W3\"}");
        // Opened notifications get no eventType key added.
        assertEquals(Map.of("soundType", "1", "workNo", "W3"), lastPushData());
        assertEquals("{\"soundType\":\"1\",\"workNo\":\"W3\"}", started.getStringExtra("pushData"));
        // Neither soundType "2" nor a missing soundType nor an opened notification created a
        // player.
        assertEquals(0, players.size());
        assertEquals(3, rc.jsEvents.size());
    }

    /** Without extras the push is forwarded empty and opens the app; other actions are only logged. */
    @Test
    public void noExtrasForwardedEmptyOtherActionsOnlyLog() {
        for (String a : new String[]{"NOTIFICATION_RECEIVED", "NOTIFICATION_OPENED"}) {
            for (String extra : new String[]{null, ""}) {
                assertEquals(MainActivity.class.getName(), push(a, extra).getComponent().getClassName());
                // An empty or absent payload yields an empty map, except that received
                // notifications still gain their eventType.
                assertEquals(a.endsWith("RECEIVED") ? Map.of("eventType", a) : Map.of(), lastPushData());
            }
        }
        for (String a : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "CONNECTION", "ACTION_RICHPUSH_CALLBACK"}) {
            assertNull(push(a, "{\"soundType\":\"1\"}"));
        }
        // All four events come from the first loop; the other actions add none and start no
        // activity.
        assertEquals(4, rc.jsEvents.size());
        assertEquals(0, players.size());
    }

    @Test
    public void notificationActivityFinishesAtOnce() {
        // The activity is already finishing once setup completes.
        assertTrue(Robolectric.buildActivity(NotificationActivity.class).setup().get().isFinishing());
    }

    private String sent(ParamsInterceptor pi, Request r) throws Exception {
        // A one-element array lets the lambda store the URL it sees.
        String[] url = new String[1];
        // The second interceptor ends the chain with a canned 200 reply, so nothing connects to
        // port 1; it records the URL as rewritten by the interceptor under test.
        new OkHttpClient.Builder().addInterceptor(pi).addInterceptor(c -> {
            url[0] = c.request().url().toString();
            return new Response.Builder().request(c.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build().newCall(r).execute().close();
        return url[0];
    }

    @Test
    public void paramsInterceptorAddsItsParametersToGet() throws Exception {
        Request get = new Request.Builder().url("http://127.0.0.1:1/a?x=1").build();
        // The parameter is appended after the existing query.
        assertEquals("http://127.0.0.1:1/a?x=1&k=v", sent(new ParamsInterceptor("k", "v"), get));
        HashMap<String, String> map = new HashMap<>(Map.of("a", "1", "b", "2"));
        assertEquals("http://127.0.0.1:1/a?x=1&a=1&b=2", sent(new ParamsInterceptor(map), get));
    }

    @Test
    public void paramsInterceptorLeavesPostUrl() throws Exception {
        Request post = new Request.Builder().url("http://127.0.0.1:1/a?x=1")
                .post(RequestBody.create(MediaType.get("application/json"), "{}")).build();
        // For a POST the URL, including its query, is left as it was.
        assertEquals("http://127.0.0.1:1/a?x=1", sent(new ParamsInterceptor("k", "v"), post));
    }

    @Test
    public void updataDialogShowsTextAndTapCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdataDialog().showDialog(a, "新版本说明");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("新版本说明", ((TextView) d.findViewById(R.id.rule_text)).getText().toString());
        // Clicking the rl view dismisses the dialog.
        d.findViewById(R.id.rl).performClick();
        assertFalse(d.isShowing());
    }
}
