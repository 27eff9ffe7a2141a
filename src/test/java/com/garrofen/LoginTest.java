/*
 * Robolectric tests of LoginActivity against the local AppServer that TestApp starts. They cover
 * the privacy popup and agreement page, captcha fetching, input checks, one- and two-role logins,
 * re-login, back-to-exit and the long-press server chooser. Private fields such as randomCode and
 * fxPrivacyPolicyPopup are read by reflection through f, and the expected captcha text is looked
 * up on the server by randomCode. setUp builds host from the server's port, and restore() puts
 * HOST and the debug and release validation hosts back after each test.
 */
package com.garrofen;

import static com.garrofen.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import cn.jpush.android.api.JPushInterface;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.*;
import com.garrofen.activity.*;
import com.garrofen.bean.UserBean;
import com.garrofen.common.*;
import com.garrofen.constants.Config;
import com.garrofen.popupwindow.FxPrivacyPolicyPopup;
import garrofen.server.AppServer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Config values captured when the class loads, so restore() can undo tests that point them at
     * the local server.
     */
    static final String[] CFG = {Config.HOST, Config.VALIDATION_HOST_DEBUG, Config.VALIDATION_HOST_RELEASE};
    static final String U1 = "13800000001", PW = "abc123";
    String host;

    @Before public void setUp() throws Exception { host = "http://127.0.0.1:" + server().port(); }

    @After public void restore() { Config.HOST = CFG[0]; Config.VALIDATION_HOST_DEBUG = CFG[1]; Config.VALIDATION_HOST_RELEASE = CFG[2]; }

    /**
     * Reads a private field by reflection; any reflection failure becomes an AssertionError so the
     * test fails instead of passing a null on.
     */
    @SuppressWarnings("unchecked")
    static <T> T f(Object o, String name) {
        try {
            Field x = o.getClass().getDeclaredField(name);
            x.setAccessible(true);
            return (T) x.get(o);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }
    static String rc(LoginActivity a) { return f(a, "randomCode"); }
    /**
     * The captcha text the server holds for the screen's current randomCode. It becomes null once
     * the server has used it, which closedDuringLoginDropsReply waits for.
     */
    static String code(LoginActivity a) { return server.imageCode(rc(a)); }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static void waitToast(String t) throws Exception { waitFor(() -> t.equals(toast())); }
    static UserBean user() { return SharedPreManager.getUserInformation(app()); }
    static String token() { return SharedPreManager.getToken(app()); }
    static Object pref(String key, Object def) { return SharedPreferencesUtil.get(app(), key, def); }
    /**
     * JPush counts as initialised once a registrationId is stored in the jpush preferences.
     */
    static boolean jpushInited() { return app().getSharedPreferences("jpush", 0).contains("registrationId"); }
    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }
    static MainActivity main() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }

    /**
     * Launches the screen and waits for its first captcha fetch before returning.
     */
    static LoginActivity open(Intent i) throws Exception {
        LoginActivity a = launch(LoginActivity.class, i, true);
        refetched(a, null);
        return a;
    }

    /**
     * Waits until randomCode is set and differs from old, meaning a new captcha was fetched, then
     * checks the server holds a code for it.
     */
    static void refetched(LoginActivity a, String old) throws Exception {
        waitFor(() -> rc(a) != null && !rc(a).equals(old));
        assertNotNull(code(a));
    }

    /**
     * Taps the captcha image to fetch a new one and returns its text; for example, old code A is
     * replaced and the text for the new randomCode is returned.
     */
    static String fresh(LoginActivity a) throws Exception {
        String old = rc(a);
        a.findViewById(R.id.validation_iv).performClick();
        refetched(a, old);
        return code(a);
    }

    /**
     * Fills account, password and captcha in that order from the first three strings, then taps
     * login; fewer than three strings throws.
     */
    static void login(LoginActivity a, String... text) {
        int[] ids = {R.id.account_number_cet, R.id.password_cet, R.id.validation_cet};
        for (int i = 0; i < 3; i++) ((TextView) a.findViewById(ids[i])).setText(text[i]);
        a.findViewById(R.id.login_tv).performClick();
    }

    /**
     * A successful login finishes the screen and starts MainActivity.
     */
    static void startedMain(LoginActivity a) throws Exception {
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The privacy refusal toast is centred and uses its own TextView, so its text is read from the
     * view.
     */
    static void centredToast() {
        Toast t = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, t.getGravity());
        assertEquals("请同意隐私政策后使用", ((TextView) t.getView()).getText().toString());
    }

    // Privacy popup until agreed: policy link, decline toast; agree stores, inits JPush, closes.
    @Test
    public void firstStartPrivacyPopup() throws Exception {
        // With launch's flag true the popup field stays null; with false the popup shows once the
        // main looper idles.
        assertNull(f(launch(LoginActivity.class, null, true), "fxPrivacyPolicyPopup"));
        LoginActivity a = launch(LoginActivity.class, null, false);
        idle();
        FxPrivacyPolicyPopup p = f(a, "fxPrivacyPolicyPopup");
        assertTrue(p.isShow());
        p.findViewById(R.id.arl_policy).performClick();
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.repairapp.example/file/fxServicePrivacy.html", v.getAction() + " " + v.getData());
        // Declining only toasts; JPush stays uninitialised and the popup stays open.
        p.findViewById(R.id.tv_no_agreement).performClick();
        centredToast();
        assertFalse(jpushInited());
        // Agreeing stores isAgree, initialises JPush and closes the popup.
        p.findViewById(R.id.tv_agreement).performClick();
        idle();
        assertFalse(p.isShow());
        assertEquals(true, pref("isAgree", false));
        assertTrue(jpushInited());
    }

    /**
     * Starts the agreement page for result with request code 1 and builds it from the started
     * intent. It clicks the given button and feeds the page's result code back to LoginActivity,
     * then returns that code.
     */
    static int page(LoginActivity a, int button) {
        Intent req = new Intent(a, FixProvacyPolicyAgreementActivity.class);
        a.startActivityForResult(req, 1);
        FixProvacyPolicyAgreementActivity p = Robolectric.buildActivity(FixProvacyPolicyAgreementActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        p.findViewById(button).performClick();
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(req, shadowOf(p).getResultCode(), null);
        idle();
        return shadowOf(p).getResultCode();
    }

    // Agreement page: back arrow closes it, decline 202 (toast), agree 101 (stored, popup closed).
    @Test
    public void privacyAgreementPageResults() throws Exception {
        LoginActivity a = launch(LoginActivity.class, null, false);
        idle();
        FxPrivacyPolicyPopup p = f(a, "fxPrivacyPolicyPopup");
        // The back arrow sets no result, so the code is 0 and the popup is left as it was.
        assertEquals(0, page(a, R.id.head_back));
        assertEquals(202, page(a, R.id.tv_no_agreement));
        centredToast();
        assertTrue(p.isShow());
        assertEquals(101, page(a, R.id.tv_agreement));
        assertFalse(p.isShow());
        assertEquals(true, pref("isAgree", false));
    }

    // Image code fetched at start and on tapping the image.
    @Test
    public void imageCodeAtStartAndOnTap() throws Exception {
        LoginActivity a = open(null);
        assertNotNull(code(a));
        ImageView iv = a.findViewById(R.id.validation_iv);
        assertTrue(((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() > 0);
        iv.setImageDrawable(null);
        fresh(a);
        assertNotNull(iv.getDrawable());
    }

    // Input checks: each its toast, no request (no loading dialog, image code unused).
    @Test
    public void loginChecksStopBeforeRequest() throws Exception {
        // A 404 captcha host leaves randomCode null, so the third case reaches the
        // empty-random-number check.
        Config.VALIDATION_HOST = host + "/none";
        LoginActivity a = launch(LoginActivity.class, null, true);
        waitToast("请求失败(404)");
        for (String[] c : new String[][]{{"", PW, "请输入账号"}, {U1, "", "请输入密码"}, {U1, PW, "验证码随机数为空了"}}) {
            login(a, c[0], c[1], "1234");
            assertEquals(c[2], toast());
        }
        // Restores the captcha host and fetches a code so that only the empty captcha field
        // remains wrong.
        Config.VALIDATION_HOST = host;
        fresh(a);
        login(a, U1, PW, "");
        assertEquals("请填写验证码", toast());
        // No loading dialog was shown and the captcha is still unused, so no login request was
        // sent.
        assertNull(dialog());
        assertNotNull(code(a));
    }

    // One role: loading dialog, token, unread count, user, toast, MainActivity, JPush alias after 1 s.
    @Test
    public void oneRoleLogin() throws Exception {
        LoginActivity a = open(null);
        // The server's reply sets unreadNumber to 3 and stores a one-role user of type 3.
        login(a, U1, PW, code(a));
        Dialog d = dialog();
        assertTrue(d.isShowing());
        startedMain(a);
        assertFalse(d.isShowing());
        assertEquals("登录成功", toast());
        assertEquals(3, pref("unreadNumber", -1));
        assertEquals(U1 + " 3 " + token(), user().getUsername() + " " + user().getType() + " " + user().getToken());
        // The JPush alias is set only after one second of main-looper time, not at once.
        assertEquals("", JPushInterface.getAlias(app()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(U1, JPushInterface.getAlias(app()));
    }

    // Server refusals toast their message; a failed request toasts the error; the screen stays.
    @Test
    public void loginFailures() throws Exception {
        LoginActivity a = open(null);
        // Appending 9 to the right captcha makes it wrong.
        login(a, U1, PW, code(a) + "9");
        waitToast("验证码错误");
        login(a, U1, PW + "4", fresh(a));
        waitToast("用户名或密码错误");
        // The login host now returns 404 while captcha fetches still use the validation host, so
        // fresh() keeps working.
        SharedPreManager.saveHOST(app(), host + "/none");
        login(a, U1, PW, fresh(a));
        waitToast("请求失败(404)");
        assertFalse(dialog().isShowing());
        assertFalse(a.isFinishing());
        assertNull(user());
    }

    // Closing the screen while the login runs drops the reply: no token, nothing started.
    @Test
    public void closedDuringLoginDropsReply() throws Exception {
        var c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        refetched(a, null);
        String r = rc(a);
        login(a, U1, PW, code(a));
        // Once the server has used the captcha, the login request has reached it; the screen is
        // then destroyed before the reply is handled.
        waitFor(() -> server.imageCode(r) == null, false);
        Thread.sleep(300);
        c.pause().stop().destroy();
        idle();
        assertEquals("", token());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static LoginActivity twoRoles() throws Exception {
        return twoRoles("13800000002");
    }

    /**
     * An account with two roles hides the login layout and shows the role choice instead of
     * finishing.
     */
    static LoginActivity twoRoles(String user) throws Exception {
        LoginActivity a = open(null);
        login(a, user, PW, code(a));
        waitFor(() -> a.findViewById(R.id.view_choice_role_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.login_layout).getVisibility());
        return a;
    }

    // Two roles: inner engineer gets a new token, unread count, MainActivity with type 3.
    @Test
    public void twoRolesChooseEngineer() throws Exception {
        LoginActivity a = twoRoles();
        // Token from the login step; choosing a role must replace it.
        String t = token();
        a.findViewById(R.id.inner_engineer_rl).performClick();
        startedMain(a);
        assertNotEquals(t, token());
        assertEquals("3 " + token(), user().getType() + " " + user().getToken());
        assertEquals(3, pref("unreadNumber", -1));
    }

    // A failed role request toasts and stays; a retry as service provider stores type 2.
    @Test
    public void roleChoiceFailure() throws Exception {
        LoginActivity a = twoRoles();
        String t = token();
        // An unknown token makes the role request fail; putting t back lets the retry succeed.
        SharedPreManager.setToken(app(), "expired");
        a.findViewById(R.id.inner_service_provider_rl).performClick();
        waitToast("选择角色失败");
        assertFalse(a.isFinishing());
        assertFalse(dialog().isShowing());
        SharedPreManager.setToken(app(), t);
        a.findViewById(R.id.inner_service_provider_rl).performClick();
        startedMain(a);
        assertEquals("2", user().getType());
    }

    // A role the server refuses (code 1, no result) toasts its message and keeps the choice.
    @Test
    public void refusedRoleStaysOnChoice() throws Exception {
        AppServer keep = server;
        // Swaps the shared server for one with a single three-digit user whose role request is
        // refused.
        server = AppServer.start(0, Files.writeString(Files.createTempFile("u", ""),
                "user 13800000003 e99a18c428cb38d5f260853678922e03 3 1 1,2 0 0\n").toString());
        try {
            server();
            LoginActivity a = twoRoles("13800000003");
            a.findViewById(R.id.inner_engineer_rl).performClick();
            waitToast("无此角色");
            assertFalse(a.isFinishing());
            assertNull(user());
        } finally {
            // Stops the temporary server and restores the shared one so later tests use it.
            server.stop();
            server = keep;
        }
    }

    /**
     * Intent as MainActivity's re-login sends it: code reLogin with the old username and type 3.
     */
    static LoginActivity reLogin(String user) throws Exception {
        return open(new Intent(app(), LoginActivity.class).putExtra("code", "reLogin")
                .putExtra("old_username", user).putExtra("old_type", "3"));
    }

    // Re-login as the same user and type resolves JS's pending reLogin promise.
    @Test
    public void reLoginSameUserResolvesPromise() throws Exception {
        MainActivity main = main();
        LoginActivity a = reLogin(U1);
        // The pending JS reLogin promise that the login below must resolve.
        PromiseImpl p = ((ReactApplication) app()).getReactNativeHost().callMethod("JSBridgeModule", "reLogin");
        assertNull(shadowOf(main).getNextStartedActivity());
        login(a, U1, PW, code(a));
        waitFor(a::isFinishing);
        assertTrue(p.settled.await(10, TimeUnit.SECONDS));
        ReadableMap v = (ReadableMap) p.value;
        assertEquals(U1, v.getMap("userInfo").getString("username"));
        assertEquals(host, v.getString("host"));
        // Logging back in as the same user finishes the screen without starting MainActivity again
        // and leaves the running one open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    // Re-login as another user finishes MainActivity and starts it anew.
    @Test
    public void reLoginOtherUserRestartsMain() throws Exception {
        MainActivity main = main();
        LoginActivity a = reLogin("13800000002");
        login(a, U1, PW, code(a));
        startedMain(a);
        assertTrue(main.isFinishing());
    }

    // Back once toasts; twice within 2 s finishes every activity.
    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = main();
        LoginActivity a = launch(LoginActivity.class, null, true);
        // The first back press only toasts and sets the two-second window.
        a.onBackPressed();
        assertEquals("再点击一次返回，退出应用", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(main.isFinishing());
    }

    static Dialog debug(LoginActivity a, String port) {
        a.findViewById(R.id.root_ll).performLongClick();
        Dialog d = dialog();
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.ipInput)).setText("127.0.0.1");
        ((TextView) d.findViewById(R.id.portInput)).setText(port);
        return d;
    }

    // Long press, custom IP and port: host saved and toasted, a new image code fetched.
    @Test
    public void serverChoiceCustom() throws Exception {
        LoginActivity a = open(null);
        String old = rc(a);
        // Clears the saved host so the value checked afterwards can only come from the dialog.
        SharedPreManager.saveHOST(app(), "");
        Dialog d = debug(a, String.valueOf(server.port()));
        d.findViewById(R.id.customGo).performClick();
        assertEquals(host, SharedPreManager.getHOST(app()));
        assertEquals("服务器地址:" + host, toast());
        assertFalse(d.isShowing());
        refetched(a, old);
    }

    // Blank/non-numeric port keeps the dialog; each preset saves its host, refetches the image code here.
    @Test
    public void serverChoicePortErrorsAndPresets() throws Exception {
        LoginActivity a = open(null);
        // A blank or non-numeric port toasts a port error and keeps the dialog open.
        for (String port : new String[]{"", "abc"}) {
            Dialog d = debug(a, port);
            d.findViewById(R.id.customGo).performClick();
            assertEquals("端口错误", toast());
            assertTrue(d.isShowing());
        }
        // Points both validation hosts at the local server so each preset's captcha refetch can
        // succeed.
        Config.VALIDATION_HOST_DEBUG = Config.VALIDATION_HOST_RELEASE = host;
        // Each preset button with a pattern its saved host must match; the develop host may be any
        // dotted four-part address on port 8555.
        Object[][] presets = {{R.id.develop_host_bt, "http://\\d+(\\.\\d+){3}:8555"}, {R.id.test_host_bt, "http://engineer.test.example:8086"},
                {R.id.simulation_host_bt, "https://engineer.sim.example"}, {R.id.formal_host_bt, "https://engineer.prod.example"}};
        for (Object[] p : presets) {
            String old = rc(a);
            Dialog d = debug(a, "");
            d.findViewById((int) p[0]).performClick();
            assertTrue(SharedPreManager.getHOST(app()).matches((String) p[1]));
            refetched(a, old);
        }
    }
}
