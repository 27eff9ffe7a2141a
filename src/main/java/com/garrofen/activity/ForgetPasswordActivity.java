/*
 * Runs the forgot-password screen, where the user enters an account, a verification code and a new
 * password. The user can request a code and then submit a reset. Input is checked here, then sent
 * as maps to ForgetPasswordPresent, which reports back through the IView methods with dialog
 * calls, errors or a JSON reply. A successful code request starts the countdown bound to the
 * get-code label, and a successful reset cancels it and opens LoginActivity with the credentials.
 * Three text-watcher flags choose the submit button's background. The presenter must exist before
 * any click and is unbound in onDestroy.
 */
package com.garrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrofen.R;
import com.garrofen.base.BaseActivity;
import com.garrofen.model.ForgetPasswordModel;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.present.ForgetPasswordPresent;
import com.garrofen.util.CountDownTimerUtils;
import com.garrofen.util.MD5;
import com.garrofen.util.ScreenUtils;
import com.garrofen.util.StringUtils;
import com.garrofen.widget.CleanUpEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ForgetPasswordModel.IView {

    @BindView(R.id.fillStatusBarView)
    FrameLayout mStatusBar;
    @BindView(R.id.head_back)
    ImageView head_back;
    @BindView(R.id.get_verification_code_rl)
    RelativeLayout get_verification_code_rl;
    @BindView(R.id.get_verification_code_tv)
    TextView get_verification_code_tv;
    @BindView(R.id.is_look_rl)
    RelativeLayout is_look_rl;
    @BindView(R.id.is_look_iv)
    ImageView is_look_iv;
    @BindView(R.id.account_number_cet)
    CleanUpEditText account_number_cet;
    @BindView(R.id.verification_code_cet)
    CleanUpEditText verification_code_cet;
    @BindView(R.id.new_password_cet)
    CleanUpEditText new_password_cet;
    @BindView(R.id.complete_tv)
    TextView complete_tv;

    /**
     * Toggled by setPasswordIsLook and starts false, so the first tap applies password masking
     * with the password_in_visible icon. The second tap shows plain text again.
     */
    private boolean isLook = false;
    ForgetPasswordPresent mForgetPasswordPresent;
    /**
     * Created at the end of initView and cancelled in onDestroy, so initView must have run before
     * the activity is destroyed.
     */
    private CountDownTimerUtils countDownTimer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Last trimmed input values. forgetPasswordSuccess reuses username and new_password to prefill
     * login, and the complete branch of onClick sets both before the reset request.
     */
    String username;
    String verification_code;
    String new_password;
    /**
     * Account passed in under the extra "username"; when it is non-empty it prefills the account
     * field.
     */
    private String init_username;

    @Override
    public void initView(Bundle savedInstanceState) {

        // Built before any listener is attached, since every request and onDestroy go through it.
        if (mForgetPasswordPresent == null) {
            mForgetPasswordPresent = new ForgetPasswordPresent(this, this);
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        ScreenUtils.setStatusBar(mStatusBar, this);

        init_username = getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(init_username)) {
            account_number_cet.setText(init_username);
            // The text watchers are added later by editsetChangLinsten, so this setText fires none
            // of them and the flag must be set by hand.
            isAccount_number = true;
        }

        head_back.setOnClickListener(this);
        get_verification_code_rl.setOnClickListener(this);
        is_look_rl.setOnClickListener(this);
        complete_tv.setOnClickListener(this);

        editsetChangLinsten();
        countDownTimer = new CountDownTimerUtils(get_verification_code_tv, 59000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.is_look_rl:
                setPasswordIsLook();
                break;
            case R.id.get_verification_code_rl:
                // A code request needs only the account; an empty field shows a toast and sends
                // nothing.
                username = account_number_cet.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showToastTip("请输入账号");
                    return;
                }
                getVerificationCode(username);
                break;
            case R.id.complete_tv:

                // All three fields are re-read and trimmed, so a field holding only spaces counts
                // as empty and stops the submit.
                username = account_number_cet.getText().toString().trim();
                verification_code = verification_code_cet.getText().toString().trim();
                new_password = new_password_cet.getText().toString().trim();

                if (TextUtils.isEmpty(username)) {
                    showToastTip("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(verification_code)) {
                    showToastTip("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(new_password)) {
                    showToastTip("请输入新密码");
                    return;
                }
                // The trimmed length must be 6 to 15. For example, "abc12" (5) is rejected, while
                // "abc123" (6) goes on to the StringUtils.isLetterDigit check.
                if (new_password.length() > 15) {
                    showToastTip("新密码长度不得大于15位");
                    return;
                }
                if (new_password.length() < 6) {
                    showToastTip("新密码长度不得小于6位");
                    return;
                }
                if (!StringUtils.isLetterDigit(new_password)) {
                    showToastTip(StringUtils.getRString(R.string.hint_set_new_password));
                    return;
                }
                setNewPassword(username, new_password, verification_code);
                break;
        }
    }


    //设置密码是否可见
    private void setPasswordIsLook() {
        // When isLook is true, this shows the password as plain text and resets the flag to false;
        // otherwise it masks the password and sets the flag to true.
        if (isLook) {
            is_look_iv.setBackgroundResource(R.mipmap.password_visible);
            new_password_cet.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isLook = false;
        } else {
            is_look_iv.setBackgroundResource(R.mipmap.password_in_visible);
            new_password_cet.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isLook = true;
        }
    }

    private void setNewPassword(String userName, String newPassword, String code) {
        // Opens a loading dialog before the request; disappearDialog is the IView hook that
        // dismisses it.
        show("加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        // Only the output of MD5.getInstance().encrypt is sent, while the plain text stays in
        // new_password for the login screen.
        map.put("newPassword", MD5.getInstance().encrypt(newPassword));
        map.put("code", code);
        mForgetPasswordPresent.forgetPassword(map);
    }

    //获取验证码
    private void getVerificationCode(String userName) {
        show("加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        mForgetPasswordPresent.codeMessage(map);
    }

    /**
     * One flag per input, true while its text is non-empty; setBackground needs all three.
     */
    boolean isAccount_number = false;
    boolean isVerification_code = false;
    boolean isNew_password = false;

    //监听输入框变化，更新完成按钮背景
    private void editsetChangLinsten() {
        account_number_cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check is untrimmed, so spaces alone set the flag true even though onClick
                // will still reject that input.
                if (s.toString().equals("")) {
                    isAccount_number = false;
                } else {
                    isAccount_number = true;
                }
                setBackground();
            }
        });
        verification_code_cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    isVerification_code = false;
                } else {
                    isVerification_code = true;
                }
                setBackground();
            }
        });
        new_password_cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    isNew_password = false;
                } else {
                    isNew_password = true;
                }
                setBackground();
            }
        });

    }

    /**
     * This changes only the button's look. The button stays clickable either way, and onClick does
     * the real checks.
     */
    private void setBackground() {
        if (isAccount_number && isVerification_code && isNew_password) {
            complete_tv.setBackgroundResource(R.drawable.bg_forget_password_btn);
        } else {
            complete_tv.setBackgroundResource(R.drawable.bg_forget_password_btn_init);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls need initView to have created the timer and presenter.
        countDownTimer.cancel();
        mForgetPasswordPresent.unBindPresent();
    }

    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void disappearDialog() {
        dismiss();
    }

    @Override
    public void onLoadErrorInfo(ErrorBean errorBean) {
        Toast.makeText(getApplicationContext(), errorBean.getErrMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void codeMessage_onLoadErrorInfo(ErrorBean errorBean) {
        Toast.makeText(getApplicationContext(), errorBean.getErrMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void codeMessageSuccess(Object obj) {

        try {
            // The reply is parsed from obj.toString(); text that is not JSON lands in the catch
            // and shows the empty-data toast. optBoolean gives false for a missing "success", so
            // such a reply counts as failure.
            JSONObject jsonObject = new JSONObject(obj.toString());
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            boolean success = jsonObject.optBoolean("success");
            JSONObject result = jsonObject.optJSONObject("result");
            if (success) {
                showToastTip(StringUtils.getRString(R.string.verification_code_sent_successfully));
                //开启倒计时
                countDownTimer.start();
                countDownTimer.onTick(59000);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), StringUtils.getRString(R.string.an_error_occurred_in_the_request_and_the_data_was_empty), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void forgetPasswordSuccess(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            JSONObject result = jsonObject.optJSONObject("result");
            boolean success = jsonObject.optBoolean("success");
            // On success the countdown is cancelled and LoginActivity opens with code
            // "forgetPassword", the username and the plain new password. finish() then removes
            // this screen, so back does not return to it.
            if (success) {
                showToastTip(StringUtils.getRString(R.string.password_reset_successfully));
                //终止倒计时
                countDownTimer.cancel();

                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("code", "forgetPassword");
                intent.putExtra("username", username);
                intent.putExtra("password", new_password);
                startActivity(intent);
                finish();
            } else {
                // On failure only the server message is shown and the inputs are kept for a retry.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), StringUtils.getRString(R.string.an_error_occurred_in_the_request_and_the_data_was_empty), Toast.LENGTH_SHORT).show();
        }
    }
}
