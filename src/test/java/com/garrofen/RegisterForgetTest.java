/*
 * Drives the registration, login and password-reset screens under Robolectric against an
 * in-process server started through TestApp.server(), which also points the app's host at it.
 * Helpers fill and read text fields, click after draining the main looper, and capture toasts;
 * because network replies are delivered on the main looper, waits go through TestApp.waitFor,
 * which idles it until a condition holds. The server exposes the SMS and image codes it issued, so
 * tests can enter valid codes. The server instance is kept in a static field, so each test uses
 * its own phone numbers, while 13800000001 and 13800000002 are treated as accounts that already
 * exist.
 */
package com.garrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.activity.ForgetPasswordActivity;
import com.garrofen.activity.LoginActivity;
import com.garrofen.activity.RegisterActivity;
import com.garrofen.common.SharedPreManager;
import com.garrofen.model.ChoiceRoleModel;
import com.garrofen.net.RxOkHttp;
import com.garrofen.popupwindow.RegisterSuccessPopup;
import com.garrofen.popupwindow.RegisterSuccessRePopup;
import com.garrofen.present.ChoiceRolePresent;

import garrofen.server.AppServer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterForgetTest {
    private static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id a drawable was inflated from, so icons and backgrounds can be
     * compared by id.
     */
    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static LoginActivity withImageCode(LoginActivity a, AppServer s) throws Exception {
        // Waits until the login screen's private randomCode field is set, then enters the image
        // code the server holds for that value.
        TestApp.waitFor(() -> getField(a, "randomCode") != null);
        set(a, R.id.validation_cet, s.imageCode(getField(a, "randomCode")));
        return a;
    }

    private static void click(Activity a, int id) {
        // Draining the looper first lets pending main-thread work finish before the click.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void toastAfter(Activity a, int id, String expected) throws Exception {
        // Resetting keeps a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        click(a, id);
        // The toast may only appear once a network reply is handled, hence the wait.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        AppServer s = TestApp.server();
        String num = "13900000011";
        LoginActivity login = withImageCode(TestApp.launch(LoginActivity.class, null, true), s);
        click(login, R.id.register_tv);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The register screen is started for a result with request code 303.
        assertEquals(303, started.requestCode);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        int[] rows = {R.id.register_rl01, R.id.register_rl02, R.id.register_rl03}, icons = {R.id.icon01, R.id.icon02, R.id.icon03};
        // Visiting rows 1, 2, 0 makes each click change the selection, including a return to the
        // first; identity is the row index plus one, so row 2 gives identity 3.
        for (int i : new int[]{1, 2, 0}) {
            click(reg, rows[i]);
            // Only the clicked row shows the selected icon; the other two show the unselected one.
            for (int j = 0; j < 3; j++) assertEquals(i == j ? R.mipmap.selection : R.mipmap.un_selection, res(((ImageView) reg.findViewById(icons[j])).getDrawable()));
            assertEquals(i + 1, reg.integrateHashMap().get("identity"));
        }
        set(reg, R.id.edit_mobile_num, num);
        click(reg, R.id.tv_send_message);
        // Waits until the server has issued an SMS code for the number.
        TestApp.waitFor(() -> s.smsCode(num) != null);
        assertTrue(text(reg, R.id.tv_send_message).endsWith("秒后可重发"));
        // After 61 seconds of looper time the countdown has ended and the button offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发验证码", text(reg, R.id.tv_send_message));
        set(reg, R.id.edit_code, s.smsCode(num));
        set(reg, R.id.edit_password, "abc1234");
        View done = reg.findViewById(R.id.complete_tv);
        // With the confirm field still empty, the done button keeps its initial background.
        assertEquals(R.drawable.bg_forget_password_btn_init, res(done.getBackground()));
        set(reg, R.id.edit_confirm_password, "abc1234");
        // Filling the confirm field switches the button to its active background.
        assertEquals(R.drawable.bg_forget_password_btn, res(done.getBackground()));
        click(reg, R.id.complete_tv);
        // The popup is a private field, read by reflection.
        RegisterSuccessRePopup popup = getField(reg, "registerSuccessRePopup");
        TestApp.waitFor(popup::isShow);
        popup.findViewById(R.id.tv_automatic).performClick();
        assertTrue(reg.isFinishing() && shadowOf(reg).getResultCode() == Activity.RESULT_OK);
        // Hands the register result back to the login screen, as the system would on return.
        shadowOf(login).receiveResult(started.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(num + " abc1234", text(login, R.id.account_number_cet) + " " + text(login, R.id.password_cet));
        TestApp.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The saved user type "1" matches the last role chosen, row 0, which gave identity 1.
        assertEquals("1", SharedPreManager.getUserInformation(login).getType());
    }

    @Test
    public void registerChecksAndFailures() throws Exception {
        AppServer s = TestApp.server();
        RegisterActivity reg = TestApp.launch(RegisterActivity.class, null, true);
        // Each pair is the phone input and the expected toast; a 10-digit number and one starting
        // with 12 are both rejected.
        String[][] sends = {{"", "手机号不能为空"}, {"1390000001", "手机号格式不正确"}, {"12900000011", "手机号格式不正确"}};
        for (String[] c : sends) {
            set(reg, R.id.edit_mobile_num, c[0]);
            toastAfter(reg, R.id.tv_send_message, c[1]);
        }
        // l has 16 characters, one over the 15 limit.
        String n = "13900000012", p = "abc123", l = "abc1234567890123";
        // Columns are phone, SMS code, password, confirm password and expected toast; each row
        // breaks one rule, and only the last two rows depend on the server's replies.
        String[][] regs = {{"", "1", p, p, "手机号不能为空"}, {n, "", p, p, "验证码不能为空"}, {n, "1", "", p, "密码不能为空"},
                {n, "1", p, "", "确认密码不能为空"}, {n, "1", l, l, "新密码长度不得大于15位"}, {n, "1", "abc12", "abc12", "新密码长度不得小于6位"},
                {n, "1", p, "abc124", "密码不一致"}, {n, "1", "abcdef", "abcdef", "密码须为6-15位字母和数字组合"},
                {"13800000001", "1", p, p, "用户已存在"}, {n, "000000", p, p, "验证码错误"}};
        int[] ids = {R.id.edit_mobile_num, R.id.edit_code, R.id.edit_password, R.id.edit_confirm_password};
        for (String[] c : regs) {
            for (int i = 0; i < 4; i++) set(reg, ids[i], c[i]);
            toastAfter(reg, R.id.complete_tv, c[4]);
        }
        // ok[1] is filled once the server has issued the real SMS code.
        String[] ok = {"13900000013", null, p, p};
        set(reg, R.id.edit_mobile_num, ok[0]);
        // Selects the second role before registering.
        click(reg, R.id.register_rl02);
        click(reg, R.id.tv_send_message);
        TestApp.waitFor(() -> s.smsCode(ok[0]) != null);
        ok[1] = s.smsCode(ok[0]);
        for (int i = 0; i < 4; i++) set(reg, ids[i], ok[i]);
        click(reg, R.id.complete_tv);
        RegisterSuccessPopup popup = getField(reg, "registerSuccessPopup");
        TestApp.waitFor(popup::isShow);
        // This path shows the to-login popup, and the auto-login popup stays hidden.
        assertFalse(((RegisterSuccessRePopup) getField(reg, "registerSuccessRePopup")).isShow());
        popup.findViewById(R.id.tv_to_login).performClick();
        Intent r = shadowOf(reg).getResultIntent();
        // The result carries the new credentials for the login screen to fill.
        assertEquals(List.of(Activity.RESULT_OK, ok[0], p), List.of(shadowOf(reg).getResultCode(), r.getStringExtra("username"), r.getStringExtra("password")));
    }

    @Test
    public void forgetPasswordThenLogIn() throws Exception {
        AppServer s = TestApp.server();
        String host = SharedPreManager.getHOST(TestApp.app()), user = "13900000021";
        // Creates the account directly over HTTP: first request an SMS code, then register with it
        // as identity 3; toBlocking().first() waits for each reply.
        RxOkHttp.postRxOkHttp(host + "/engineer/message/sendMessage", Map.of("username", user)).toBlocking().first();
        RxOkHttp.postRxOkHttp(host + "/engineer/sys/add", Map.of("username", user, "password", "x", "identity", 3, "smsCode", s.smsCode(user))).toBlocking().first();
        LoginActivity login = TestApp.launch(LoginActivity.class, null, true);
        set(login, R.id.account_number_cet, user);
        click(login, R.id.forget_password_tv);
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The forget screen is opened with the typed account already filled in.
        assertEquals(user, text(f, R.id.account_number_cet));
        toastAfter(f, R.id.get_verification_code_rl, "验证码发送成功");
        assertTrue(text(f, R.id.get_verification_code_tv).endsWith("秒后可重发"));
        TextView np = f.findViewById(R.id.new_password_cet);
        click(f, R.id.is_look_rl);
        // The first tap hides the new password and the second shows it again.
        assertTrue(np.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(f, R.id.is_look_rl);
        assertTrue(np.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        set(f, R.id.verification_code_cet, s.smsCode(user));
        set(f, R.id.new_password_cet, "new12345");
        toastAfter(f, R.id.complete_tv, "密码重置成功");
        Intent next = shadowOf(f).getNextStartedActivity();
        // The reset returns to the login screen with code "forgetPassword" and the new
        // credentials.
        assertEquals(List.of(LoginActivity.class.getName(), "forgetPassword", user, "new12345"), List.of(next.getComponent().getClassName(),
                next.getStringExtra("code"), next.getStringExtra("username"), next.getStringExtra("password")));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Given those extras, the login screen logs in by itself and finishes.
        TestApp.waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgetPasswordChecksAndFailures() throws Exception {
        // Called only to start the server and set the host; the returned server is not needed.
        TestApp.server();
        ForgetPasswordActivity f = TestApp.launch(ForgetPasswordActivity.class, null, true);
        toastAfter(f, R.id.get_verification_code_rl, "请输入账号");
        set(f, R.id.account_number_cet, "13900000029");
        // The server rejects an account it does not know.
        toastAfter(f, R.id.get_verification_code_rl, "用户不存在");
        String n = "13800000001", p = "abc123";
        String[][] cases = {{"", "1", p, "请输入账号"}, {n, "", p, "请输入验证码"}, {n, "1", "", "请输入新密码"}, {n, "1", "abc1234567890123", "新密码长度不得大于15位"},
                {n, "1", "abc12", "新密码长度不得小于6位"}, {n, "1", "abcdef", "密码须为6-15位字母和数字组合"}, {n, "000000", p, "验证码错误"}};
        int[] ids = {R.id.account_number_cet, R.id.verification_code_cet, R.id.new_password_cet};
        for (String[] c : cases) {
            for (int i = 0; i < 3; i++) set(f, ids[i], c[i]);
            toastAfter(f, R.id.complete_tv, c[3]);
        }
    }

    // A code request still running when its screen closes (or its presenter is unbound) reaches no view.
    @Test
    public void closedDuringRequestDropsReply() throws Exception {
        AppServer s = TestApp.server();
        // Codes are captured first so the wait can tell when a new code has been issued for each
        // user.
        String[] users = {"13800000001", "13800000002"}, before = {s.smsCode(users[0]), s.smsCode(users[1])};
        // The controller is kept so the screen's lifecycle can be ended later.
        var c = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        set(c.get(), R.id.account_number_cet, users[0]);
        click(c.get(), R.id.get_verification_code_rl);
        List<String> calls = new ArrayList<>();
        // The proxy view records each called method's name and returns null.
        ChoiceRolePresent p = new ChoiceRolePresent((ChoiceRoleModel.IView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChoiceRoleModel.IView.class}, (o, m, a) -> {
                    calls.add(m.getName());
                    return null;
                }), TestApp.app());
        p.codeMessage(new HashMap<>(Map.of("userName", users[1])));
        // With idle false the main looper does not run, so the replies stay queued while the
        // server has already issued both codes.
        TestApp.waitFor(() -> !Objects.equals(s.smsCode(users[0]), before[0]) && !Objects.equals(s.smsCode(users[1]), before[1]), false);
        Thread.sleep(300);
        c.pause().stop().destroy();
        p.unBindPresent();
        // The queued replies run only after the screen is destroyed and the presenter is unbound.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Only showDialog reached the proxy view, and no reply callback did.
        assertEquals(List.of("showDialog"), calls);
    }
}
