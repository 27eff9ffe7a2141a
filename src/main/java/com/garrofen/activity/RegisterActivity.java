/*
 * Drives the sign-up screen: four text watchers each keep a flag for one input and recolour the
 * submit button whenever that input becomes empty or non-empty. One click handler picks the
 * identity, requests an SMS code, or validates the form and hands a parameter map to the
 * presenter. The presenter answers through the view callbacks. A send-code request starts a
 * 60-second countdown whose ticks lock the send button, and a successful registration opens one of
 * two popups chosen by identity. Either popup's button returns the entered phone number and
 * password to the calling activity and closes this screen.
 */
package com.garrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.garrofen.R;
import com.garrofen.base.BaseActivity;
import com.garrofen.bean.BasicBean;
import com.garrofen.model.RegisterModel;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.popupwindow.RegisterSuccessPopup;
import com.garrofen.popupwindow.RegisterSuccessRePopup;
import com.garrofen.present.RegisterPresent;
import com.garrofen.util.LogUtils;
import com.garrofen.util.MD5;
import com.garrofen.util.PhoneUtils;
import com.garrofen.util.StringUtils;
import com.garrofen.util.TimeCountUtils;

import java.util.HashMap;

/**
 *  注册页
 *
 */
public class RegisterActivity extends BaseActivity implements RegisterModel.IView, TimeCountUtils.CountDownTimerListener, RegisterSuccessPopup.OnToLoginClickListener, RegisterSuccessRePopup.OnAutomaticClickListener {

    @BindView(R.id.fillStatusBarView)
    FrameLayout fillStatusBarView;
    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.edit_mobile_num)
    EditText editMobileNum;//手机号
    @BindView(R.id.edit_code)
    EditText editCode;//验证码
    @BindView(R.id.edit_password)
    EditText editPassword;//密码
    @BindView(R.id.edit_confirm_password)
    EditText editConfirmPassword;//确认密码
    @BindView(R.id.complete_tv)
    TextView completeTv;
    @BindView(R.id.icon01)
    ImageView icon01;
    @BindView(R.id.register_rl01)
    RelativeLayout registerRl01;
    @BindView(R.id.icon02)
    ImageView icon02;
    @BindView(R.id.register_rl02)
    RelativeLayout registerRl02;
    @BindView(R.id.icon03)
    ImageView icon03;
    @BindView(R.id.register_rl03)
    RelativeLayout registerRl03;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    /**
     * Each flag records whether its field currently holds any text. They start false and change
     * only in the text watchers; setBackground reads all four.
     */
    private boolean isAccount_number;//手机号
    private boolean isVerification_code;//验证码
    private boolean isNew_password;//密码
    private boolean isConfirm_password;//确认密码

    /**
     * Sent as-is in the registration map and read again in registerSuccess to pick the popup; it
     * defaults to 1, so submitting without tapping any row registers with identity 1.
     */
    private int identity = 1;//身份 1租用者 2消费者 3供应商

    RegisterModel.Presenter presenter;
    /**
     * Created anew on every send-code click that passes validation; onDestroy cancels whichever
     * instance the field holds last.
     */
    private TimeCountUtils timeCount;

    private RegisterSuccessPopup registerSuccessPopup; // 注册成功（消费者和供应商）
    private RegisterSuccessRePopup registerSuccessRePopup; // 注册成功（租用者）

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The presenter and both popups are created once here and reused for every registration;
        // the activity itself is registered as each popup's click listener.
        presenter = new RegisterPresent(this);
        registerSuccessPopup = new RegisterSuccessPopup(this);
        registerSuccessPopup.setOnToLoginClickListener(this);

        registerSuccessRePopup = new RegisterSuccessRePopup(this);
        registerSuccessRePopup.setOnAutomaticClickListener(this);

        //返回
        findViewById(R.id.head_back).setOnClickListener(v -> RegisterActivity.this.finish());
        //手机号
        editMobileNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text clears the flag and any other text sets it; whitespace-only input counts
            // as filled here, while the submit checks trim it first.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")){
                    isAccount_number = false;
                }else {
                    isAccount_number = true;
                }
                setBackground();
            }
        });
        //验证码
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same empty/non-empty rule as the phone field, applied to the verification code.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")){
                    isVerification_code = false;
                }else {
                    isVerification_code = true;
                }
                setBackground();
            }
        });
        //密码
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule for the password; the length and content rules are checked only on submit.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")){
                    isNew_password = false;
                }else {
                    isNew_password = true;
                }
                setBackground();
            }
        });
        //确认密码
        editConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule for the confirmation; whether it matches the password is checked only on
            // submit.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")){
                    isConfirm_password = false;
                }else {
                    isConfirm_password = true;
                }
                setBackground();
            }
        });
    }


    /**
     * One handler serves the three identity rows, the send-code button and the submit button. Each
     * branch reads the trimmed field text again, so leading or trailing spaces never reach the
     * checks or the request.
     */
    @OnClick({R.id.register_rl01, R.id.register_rl02, R.id.register_rl03, R.id.tv_send_message, R.id.complete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            //租用者
            case R.id.register_rl01:
                // Exactly one row shows the selected icon after any tap, and identity follows the
                // row; tapping the second row, for example, sets 2.
                icon01.setImageResource(R.mipmap.selection);
                icon02.setImageResource(R.mipmap.un_selection);
                icon03.setImageResource(R.mipmap.un_selection);
                identity = 1;
                break;
            //消费者
            case R.id.register_rl02:
                icon01.setImageResource(R.mipmap.un_selection);
                icon02.setImageResource(R.mipmap.selection);
                icon03.setImageResource(R.mipmap.un_selection);
                identity = 2;
                break;
            //供应商
            case R.id.register_rl03:
                icon01.setImageResource(R.mipmap.un_selection);
                icon02.setImageResource(R.mipmap.un_selection);
                icon03.setImageResource(R.mipmap.selection);
                identity = 3;
                break;
            //发送验证码
            case R.id.tv_send_message:
                // Phone checks run in order: non-empty, exactly 11 characters, then
                // PhoneUtils.checkPhone. The first failure shows a toast and returns before any
                // request is sent or any timer starts.
                if ("".equals(editMobileNum.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(editMobileNum.getText().toString().trim().length() == 11)) {
                    Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!PhoneUtils.checkPhone(editMobileNum.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                presenter.sendMessage(editMobileNum.getText().toString().trim());
                // A 60000 ms countdown ticking every 1000 ms starts right after the request is
                // sent, whatever the presenter later reports.
                timeCount = new TimeCountUtils(60000, 1000, this);
                timeCount.start();
                break;
            case R.id.complete_tv:
                // Validation order: all four fields non-empty, password length 6 to 15, both
                // passwords equal, then StringUtils.isLetterDigit. Only the first failing check
                // shows its toast. For example, a 5-character password with a matching
                // confirmation stops at the minimum-length check.
                if ("".equals(editMobileNum.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(editCode.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(editPassword.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(editConfirmPassword.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both bounds are inclusive: passwords of exactly 15 and exactly 6 characters
                // pass.
                if (editPassword.getText().toString().trim().length() > 15) {
                    showToastTip("新密码长度不得大于15位");
                    return;
                }
                if (editPassword.getText().toString().trim().length() < 6) {
                    showToastTip("新密码长度不得小于6位");
                    return;
                }
                if (!editPassword.getText().toString().trim().equals(editConfirmPassword.getText().toString().trim())) {
                    showToastTip("密码不一致");
                    return;
                }
                if (!StringUtils.isLetterDigit(editPassword.getText().toString().trim())) {
                    showToastTip(StringUtils.getRString(R.string.hint_set_new_password));
                    return;
                }
                presenter.register(integrateHashMap());
                break;
        }
    }

    /**
     * Builds the request body from the trimmed phone number as username, the trimmed password run
     * through MD5.getInstance().encrypt, the current identity boxed as an Integer, and the trimmed
     * SMS code. The fields are read at call time, so the map reflects the inputs as they are when
     * submit is tapped.
     */
    public HashMap<String, Object> integrateHashMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("username", editMobileNum.getText().toString().trim());//用户名
        paramMap.put("password", MD5.getInstance().encrypt(editPassword.getText().toString().trim()));//密码
        paramMap.put("identity", identity);//身份 1租用者 2消费者 3供应商
        paramMap.put("smsCode", editCode.getText().toString().trim());//验证码
        return paramMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount is still null if send-code never passed validation, so the cancel is guarded.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Detaches this view from the presenter after the countdown is handled.
        presenter.unBindPresent();
    }

    @Override
    public void showDialog() {
        // Loading indicator requested by the presenter, delegated to the inherited show() and
        // dismiss().
        show();
    }

    @Override
    public void disappearDialog() {
        dismiss();
    }

    //发送验证码成功
    @Override
    public void sendMessageSuccess(Object result) {
        // Only logs the reply; the countdown is already running from the click handler.
        LogUtils.i("sendMessageSuccess", String.valueOf(result));
    }

    /**
     * 注册成功回调
     */
    @Override
    public void registerSuccess(Object result) {
        // Parses the raw reply as a BasicBean. A non-zero code shows the server's message as a
        // toast, and code 0 opens a popup chosen by identity.
        BasicBean basicBean = JSON.parseObject(String.valueOf(result), BasicBean.class);
        if (basicBean.code != 0){
            //注册失败提示
            Toast.makeText(this, basicBean.message, Toast.LENGTH_SHORT).show();
        }else {

            // Identity 1 gets the popup whose button calls onAutomaticClick; 2 and 3 share the
            // popup whose button calls onToLoginClick. Both open with a shadow, without the soft
            // keyboard, and do not close on an outside touch.
            switch (identity) {
                //租用者
                case 1:
                    XPopup.get(this).asCustom(registerSuccessRePopup).autoOpenSoftInput(false).hasShadowBg(true).dismissOnTouchOutside(false).show();
                    break;
                //消费者
                case 2:
                case 3:
                    XPopup.get(this).asCustom(registerSuccessPopup).autoOpenSoftInput(false).hasShadowBg(true).dismissOnTouchOutside(false).show();
                    break;
            }
        }
    }

    @Override
    public void onLoadErrorInfo(ErrorBean errorBean) {
        // Logs the error code and message joined together, then toasts only the message through
        // the application context.
        LogUtils.i("onLoadErrorInfo", errorBean.getErrCode() + errorBean.getErrMessage());
        Toast.makeText(getApplicationContext(), errorBean.getErrMessage(), Toast.LENGTH_SHORT).show();
    }

    //正在倒计时
    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick disables clicks and shows the remaining whole seconds; 42500 ms left shows 42,
        // because integer division truncates.
        tvSendMessage.setClickable(false);
        SpannableString spannableString = new SpannableString(millisUntilFinished / 1000 + "秒后可重发");
        tvSendMessage.setText(spannableString);
    }

    //按钮是否置灰，点亮
    private void setBackground() {
        // The highlighted background is used only when all four flags are true. This changes only
        // the look: submit validation runs whichever background is shown.
        if (isAccount_number && isVerification_code && isNew_password && isConfirm_password) {
            completeTv.setBackgroundResource(R.drawable.bg_forget_password_btn);
        } else {
            completeTv.setBackgroundResource(R.drawable.bg_forget_password_btn_init);
        }
    }

    //计时器倒计时完毕时被调用
    @Override
    public void onFinish() {
        // Restores clicking and relabels the button, so a new code can be requested.
        tvSendMessage.setText("重发验证码");
        tvSendMessage.setClickable(true);
    }

    /**
     * 立即登录
     */
    @Override
    public void onToLoginClick() {
        // Returns the trimmed phone number and the password as typed, not the MD5 value sent in
        // the request, with RESULT_OK, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("username", editMobileNum.getText().toString().trim());
        intent.putExtra("password", editPassword.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * 一键登录
     */
    @Override
    public void onAutomaticClick() {
        // Gives the same result as onToLoginClick; the two differ only in which popup calls them.
        Intent intent = new Intent();
        intent.putExtra("username", editMobileNum.getText().toString().trim());
        intent.putExtra("password", editPassword.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
