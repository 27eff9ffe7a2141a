/*
 * Robolectric tests that drive the JSBridgeModule native module through the React host's
 * callMethod and check its side effects: stored user data, badges and notifications, started
 * intents, dialogs, toasts, JS events, EventBus posts and HTTP uploads. Before each test the test
 * server is started, a MainActivity is set up, and the test registers itself on the default
 * EventBus so String events land in bus. Upload tests make a clip with ffmpeg and point the module
 * at a local HttpServer that records each request. They check the compressed output with ffprobe,
 * and stop() then removes that output and any /sdcard directories the test made.
 */
package com.garrofen;

import static org.junit.Assert.*;
import static com.garrofen.TestApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.*;
import com.facebook.react.bridge.*;
import com.garrofen.activity.LoginActivity;
import com.garrofen.bean.UserBean;
import com.garrofen.cache.ACache;
import com.garrofen.common.*;
import com.garrofen.module.JSBridgeModule;
import com.ibeiliao.badgenumberlibrary.BadgeNumberManager;
import com.sun.net.httpserver.HttpServer;
import garrofen.server.AppServer;
import java.io.File;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Username of the saved test user; reLogin checks expect it back as the old username and
     * inside the promise's userInfo.
     */
    private static final String U = "13800000002";
    /**
     * CACHE is the directory where the compressed upload file t.mp4 is expected.
     */
    private static final File SD = new File("/sdcard"), CACHE = new File(SD, "Android/data/com.garrofen/cache");
    private final Application app = TestApp.app();
    /**
     * The HttpServer handler adds to puts from its own thread and the EventBus subscriber adds to
     * bus, so both are copy-on-write lists that the test thread reads later.
     */
    private final List<String> bus = new CopyOnWriteArrayList<>(), puts = new CopyOnWriteArrayList<>();
    /**
     * Body of the latest request, written on the server thread; volatile so the test thread sees
     * the write.
     */
    private volatile byte[] putBody;
    private HttpServer up;
    /**
     * True once an upload found /sdcard missing, so stop() knows those directories belong to the
     * test.
     */
    private boolean madeSd;
    private ReactNativeHost host;
    private MainActivity act;

    @Before
    public void start() throws Exception {
        TestApp.server();
        host = ((ReactApplication) app).getReactNativeHost();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        if (up != null) up.stop(0);
        new File(CACHE, "t.mp4").delete();
        // Deletes CACHE and each parent up to and including /sdcard, stopping at the root;
        // File.delete leaves a non-empty directory in place.
        for (File f = CACHE; madeSd && !f.equals(SD.getParentFile()); f = f.getParentFile()) f.delete();
    }

    @Subscribe
    public void onEvent(String e) { bus.add(e); }

    /**
     * Runs a JSBridgeModule method through the host and returns its PromiseImpl, whose settled,
     * value, rejected and message fields the tests read.
     */
    private PromiseImpl call(String method, Object... args) throws Exception { return host.callMethod("JSBridgeModule", method, args); }

    private NotificationManager nm() { return app.getSystemService(NotificationManager.class); }

    private Intent next() { return shadowOf(act).getNextStartedActivity(); }

    private Dialog dlg() { return ShadowDialog.getLatestDialog(); }

    /**
     * Badge count plus the number of posted notifications; zero means both were cleared.
     */
    private int leftover() { return BadgeNumberManager.from(app).getBadgeNumber() + shadowOf(nm()).size(); }

    /**
     * Binds an ephemeral port and closes it again, giving a port nothing listens on, so a request
     * to it fails to connect.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    /**
     * Saves a user of the given type and sets up the state that a role switch or logout must
     * clear: badge 5, a JPush alias and one notification.
     */
    private UserBean user(String type) {
        UserBean u = new UserBean("7", U, "1", type, "t0", List.of("2", "3"), 0);
        SharedPreManager.saveUserInformation(app, u);
        BadgeNumberManager.from(app).setBadgeNumber(5);
        JPushInterface.setAlias(app, U, null);
        nm().notify(1, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        return u;
    }

    /**
     * Describes the next started activity as its short class name, then the code, old_username and
     * old_type extras with bars before the last two.
     */
    private String started() {
        Intent i = next();
        return i.getComponent().getShortClassName() + i.getStringExtra("code") + "|" + i.getStringExtra("old_username") + "|" + i.getStringExtra("old_type");
    }

    /**
     * Starts a local HTTP server on a free port. It stores each request body and records method,
     * URI and Content-Type, then answers with the given status and no body (length -1). Returns an
     * upload URL on path /up/v.
     */
    private String server(int status) throws Exception {
        up = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        up.createContext("/", x -> {
            putBody = x.getRequestBody().readAllBytes();
            puts.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Content-Type"));
            x.sendResponseHeaders(status, -1);
            x.close();
        });
        up.start();
        return "http://127.0.0.1:" + up.getAddress().getPort() + "/up/v";
    }

    // ffmpeg writes to the app's external cache path of a device; this machine has no /sdcard, so it is made here.
    private Object upload(String url) throws Exception {
        // The |= keeps the flag true when a later upload in the same test finds /sdcard already
        // made.
        madeSd |= !SD.exists();
        assertTrue(CACHE.isDirectory() || CACHE.mkdirs());
        String in = Files.createTempDirectory("vid") + "/in.mp4";
        // Generates a one-second 160x120 test-pattern clip at 10 fps; ffmpeg must exit with 0
        // before the upload runs.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=160x120:r=10", in).start().waitFor());
        return upload(in, url);
    }

    private Object upload(String in, String url) throws Exception {
        PromiseImpl p = call("rnUploadVideo", Map.of("filePath", in, "url", url, "name", "t.mp4", "contentType", "video/mp4"));
        // Compression and the PUT finish off the test thread, so this waits up to 60 s for the
        // promise to settle.
        assertTrue(p.settled.await(60, TimeUnit.SECONDS));
        return p.value;
    }

    /**
     * Calls aliPay and waits for the promise; its value follows the answer PayTask is set to give.
     */
    private Object pay() throws Exception {
        PromiseImpl p = call("aliPay", "order");
        waitFor(p::isSettled);
        return p.value;
    }

    /**
     * Switching from type 2 to 3 resolves true. It stores type 3 and token t3 in both the user
     * bean and the token preference, and clears the badge and notifications.
     */
    @Test
    public void switchRolesTypeSwapsTypeAndToken() throws Exception {
        user("2");
        assertEquals(true, call("switchRolesType", Map.of("token", "t3", "type", "3")).value);
        UserBean u = SharedPreManager.getUserInformation(app);
        assertEquals("UserBean{id='7', username='13800000002', status='1', type='3', types=[2, 3], firstLoginFlag=0}t3t3", u + u.getToken() + SharedPreManager.getToken(app));
        assertEquals(0, leftover());
    }

    @Test
    public void getVersionResolvesVersionName() throws Exception {
        assertEquals("1.0.0", call("getVersion").value);
    }

    /**
     * A newer server version shows the update dialog. Its button starts an APK install view of the
     * downloaded file and closes the dialog, while the close button of a second dialog starts
     * nothing.
     */
    @Test
    public void versionCheckOffersNewerVersion() throws Exception {
        call("versionCheck");
        waitFor(() -> dlg() != null);
        Dialog d = dlg();
        assertEquals("修复已知问题，优化登录体验", ((TextView) d.findViewById(R.id.rule_text)).getText().toString());
        d.findViewById(R.id.button).performClick();
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next()) != null);
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", i[0].getAction() + " " + i[0].getType());
        assertEquals("garrofen 1.0.1 apk\n", Files.readString(Paths.get(i[0].getData().getPath())));
        assertFalse(d.isShowing());
        call("versionCheck");
        // Each call builds a new dialog, so a dialog other than d means the second call's dialog
        // is up.
        waitFor(() -> dlg() != d);
        dlg().findViewById(R.id.close).performClick();
        assertFalse(dlg().isShowing());
        assertNull(next());
    }

    // Not newer, code "1", closed port: each on a fresh flag; then a call on the newer server must not ask it.
    @Test
    public void versionCheckShowsUpToDatePopupOtherwise() throws Exception {
        // Serves version 1.0.0, the same as getVersion reports for the app, so no update is
        // offered.
        AppServer same = AppServer.start(0, Files.writeString(Files.createTempFile("v", ""), "version com.garrofen android 1 0 1.0.0 当前版本\n").toString());
        AppServer none = AppServer.start(0, Files.writeString(Files.createTempFile("v", ""), "# 无版本\n").toString());
        // isShowDialog is private, so it is reached by reflection to reset it between servers.
        Field shown = JSBridgeModule.class.getDeclaredField("isShowDialog");
        shown.setAccessible(true);
        int newer = TestApp.server.port();
        for (int port : new int[]{same.port(), none.port(), closedPort(), newer}) {
            if (port != newer) shown.set(host.getNativeModule("JSBridgeModule"), false);
            SharedPreManager.saveHOST(app, "http://127.0.0.1:" + port);
            call("versionCheck");
            // The up-to-date notice is a view with id rl inside the activity, not a dialog;
            // clicking it removes it.
            waitFor(() -> act.findViewById(R.id.rl) != null);
            assertEquals("已是最新版本，无需更新", ((TextView) act.findViewById(R.id.rule_text)).getText().toString());
            act.findViewById(R.id.rl).performClick();
            waitFor(() -> act.findViewById(R.id.rl) == null);
        }
        // Lets a second of wall time pass, then checks that the newer server produced no update
        // dialog.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(dlg());
        same.stop();
        none.stop();
    }

    /**
     * With a saved old user, reLogin clears the current user and the JPush alias. It opens
     * LoginActivity with reLogin plus the old name and type, and leaves the promise pending.
     */
    @Test
    public void reLoginClearsUserAndOpensLogin() throws Exception {
        SharedPreManager.saveOldUserInformation(app, user("2"));
        PromiseImpl p = call("reLogin");
        assertNull(SharedPreManager.getUserInformation(app));
        assertEquals("", JPushInterface.getAlias(app));
        assertEquals(".activity.LoginActivityreLogin|13800000002|2", started());
        assertFalse(p.isSettled());
    }

    /**
     * With no old user the extras are empty. When the cache marks the login screen as shown, no
     * screen is started and the user is kept. The promise then resolves with userInfo once
     * onrelogin is posted on EventBus.
     */
    @Test
    public void reLoginWithoutOldUserOrWhileLoginShows() throws Exception {
        call("reLogin");
        assertEquals(".activity.LoginActivityreLogin||", started());
        user("3");
        ACache.get(act).put("isShowLoginActivityKey", "true");
        PromiseImpl p = call("reLogin");
        assertNull(next());
        assertNotNull(SharedPreManager.getUserInformation(app));
        assertFalse(p.isSettled());
        EventBus.getDefault().post("onrelogin");
        assertTrue(p.settled.await(10, TimeUnit.SECONDS));
        assertEquals(U, ((ReadableMap) p.value).getMap("userInfo").getString("username"));
    }

    /**
     * Logout clears the user and resets unreadNumber to 0. It also clears the badge, notifications
     * and alias, starts LoginActivity and finishes MainActivity.
     */
    @Test
    public void logoutClearsAndLeaves() throws Exception {
        user("2");
        SharedPreManager.saveUnreadNumber(app, 3);
        call("logout");
        assertNull(SharedPreManager.getUserInformation(app));
        assertEquals(0, SharedPreferencesUtil.get(app, "unreadNumber", -1));
        // leftover() and the alias are joined, so "0" means nothing left and an empty alias.
        assertEquals("0", leftover() + JPushInterface.getAlias(app));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void gotoSettingPermissionsOpensSettings() throws Exception {
        call("gotoSettingPermissions");
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, next().getAction());
    }

    /**
     * Both signature calls emit a JS event of the same name and post that name on EventBus.
     */
    @Test
    public void signatureCallsReachJsAndEventBus() throws Exception {
        call("cleanCanvas");
        call("saveAutograph");
        assertEquals("[Pair{cleanCanvas 2.0}, Pair{saveAutograph 2.0}]", host.getReactContext().jsEvents.toString());
        assertEquals("[cleanCanvas, saveAutograph]", bus.toString());
    }

    // The crop needs a phone-shaped screen; on Robolectric's default 320x470 it throws.
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void clickScreenShotSavesCroppedPicture() throws Exception {
        call("clickScreenShot");
        // Takes the first file in the public Pictures directory, where only the screenshot is
        // expected.
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
        var im = ImageIO.read(f);
        assertEquals("614x922", im.getWidth() + "x" + im.getHeight());
        assertEquals("保存成功,存储路径:" + f, ShadowToast.getTextOfLatestToast());
        // The saved picture is announced with a media-scanner broadcast carrying its file URI.
        Intent b = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE " + Uri.fromFile(f), b.getAction() + " " + b.getData());
    }

    /**
     * The cancel answer resolves false and toasts its memo, while status 9000 resolves true. The
     * finally puts the cancel answer back for other tests.
     */
    @Test
    public void aliPayResolvesByPayResult() throws Exception {
        assertEquals(false, pay());
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        PayTask.setAnswer("9000", "ok", "");
        try {
            assertEquals(true, pay());
        } finally {
            PayTask.setAnswer("6001", "", "用户中途取消");
        }
    }

    /**
     * A 200 reply resolves true after one PUT of the compressed file as video/mp4; ffprobe shows
     * the 160x120 input came out as 640x480.
     */
    @Test
    public void rnUploadVideoCompressesAndPuts() throws Exception {
        assertEquals(true, upload(server(200)));
        File out = new File(CACHE, "t.mp4");
        assertEquals("[PUT /up/v video/mp4]", puts.toString());
        assertArrayEquals(Files.readAllBytes(out.toPath()), putBody);
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", out.getPath()).start();
        assertEquals("640x480", new String(p.getInputStream().readAllBytes()).trim());
    }

    /**
     * A 500 reply or a closed port resolves false. An input that is not a video resolves false
     * without sending any request.
     */
    @Test
    public void rnUploadVideoResolvesFalseWhenPutFails() throws Exception {
        assertEquals(false, upload(server(500)));
        assertEquals(false, upload("http://127.0.0.1:" + closedPort() + "/up/v"));
        puts.clear();
        assertEquals(false, upload(Files.writeString(Files.createTempFile("in", ".mp4"), "not a video").toString(), server(200)));
        assertTrue(puts.isEmpty());
    }
}
