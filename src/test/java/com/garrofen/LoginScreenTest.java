/*
 * Checks that the launcher intent resolves to LoginActivity and that the launched screen has the
 * account, password and captcha fields, the captcha image, and the login, register and
 * forgot-password texts.
 */
package com.garrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garrofen.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Intent intent = TestApp.app().getPackageManager().getLaunchIntentForPackage(TestApp.app().getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = TestApp.launch(LoginActivity.class, intent, true);
        for (int id : new int[]{R.id.account_number_cet, R.id.password_cet, R.id.validation_cet, R.id.validation_iv}) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals("登录", ((TextView) activity.findViewById(R.id.login_tv)).getText().toString());
        assertEquals("注册", ((TextView) activity.findViewById(R.id.register_tv)).getText().toString());
        // Uses contains rather than equals, so text around the forgot-password words still passes.
        assertTrue(((TextView) activity.findViewById(R.id.forget_password_tv)).getText().toString().contains("忘记密码"));
    }
}
