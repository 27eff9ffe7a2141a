/*
 * Runs the login screen. It fetches an image captcha through the presenter, checks the typed
 * account, password and captcha, and sends a login request with the password MD5-hashed. Presenter
 * callbacks carry the flow on: a successful login stores the token and then either shows the
 * role-choice panel, when the account has more than one type, or asks for the unread count. A
 * chosen role stores a new token and asks for the same count. Once the count step ends, loginData
 * saves the user and routes to the main screen according to the "code" extra read at start.
 */
package com.garrofen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.garrofen.MainActivity;
import com.garrofen.R;
import com.garrofen.base.BaseActivity;
import com.garrofen.bean.UserBean;
import com.garrofen.cache.ACache;
import com.garrofen.common.SharedPreManager;
import com.garrofen.common.SharedPreferencesUtil;
import com.garrofen.dialog.DebugDialog;
import com.garrofen.model.LoginModel;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.popupwindow.FxPrivacyPolicyPopup;
import com.garrofen.present.LoginPresent;
import com.garrofen.util.ActivityUtils;
import com.garrofen.util.Base64Utils;
import com.garrofen.util.JpushNotifictionUtil;
import com.garrofen.util.LogUtils;
import com.garrofen.util.MD5;
import com.garrofen.util.ScreenUtils;
import com.garrofen.widget.CleanUpEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view, which receives network results through the IView callbacks,
 * and as the listener for the three privacy-popup buttons.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginModel.IView, FxPrivacyPolicyPopup.OnNoAgreementClickListener, FxPrivacyPolicyPopup.OnAgreementClickListener, FxPrivacyPolicyPopup.OnPolicyClickListener {
    /**
     * These hold the last trimmed input or the forgetPassword extras, and each login attempt or
     * forgot-password click overwrites them.
     */
    String username = "";
    String password = "";

    @BindView(R.id.fillStatusBarView)
    FrameLayout mStatusBar;
    @BindView(R.id.account_number_cet)
    CleanUpEditText account_number_cet;
    @BindView(R.id.password_cet)
    CleanUpEditText password_cet;
    @BindView(R.id.login_tv)
    TextView login_tv;
    @BindView(R.id.register_tv)
    TextView register_tv;
    @BindView(R.id.forget_password_tv)
    TextView forget_password_tv;
    @BindView(R.id.login_layout)
    LinearLayout login_layout;
    @BindView(R.id.view_choice_role_layout)
    LinearLayout view_choice_role_layout;
    @BindView(R.id.inner_engineer_rl)
    LinearLayout inner_engineer_rl;
    @BindView(R.id.inner_service_provider_rl)
    LinearLayout inner_service_provider_rl;
    @BindView(R.id.root_ll)
    LinearLayout root_ll;
    @BindView(R.id.validation_cet)
    CleanUpEditText validation_cet;
    @BindView(R.id.validation_iv)
    ImageView validation_iv;

    private FxPrivacyPolicyPopup fxPrivacyPolicyPopup;
    private ACache aCache;
    private String login_code = "";
    /**
     * Both fields keep their "-1" defaults unless the intent code is "reLogin". loginData compares
     * them with the logged-in user only in that branch.
     */
    private String old_username = "-1";
    private String old_type = "-1";
    /**
     * Set only by onValidationDataSuccess and sent with every login so the server can pair the
     * typed code with the image it issued. While it is empty, LoginDetails refuses to log in.
     */
    private String randomCode;
    private String validationCode;
    /**
     * Saved by loginSuccess and read by loginData after the unread-count step. loginData therefore
     * depends on a successful login having run first.
     */
    private JSONObject loginResult;

    private LoginPresent mLoginPresent;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setLoginBackground();
        // The cache must exist before onStart, which writes the visibility flag into it.
        aCache = ACache.get(getApplication());

        // The presenter is created once per activity and unbound in onDestroy.
        if (mLoginPresent == null) {
            mLoginPresent = new LoginPresent(this, this);
        }

        Intent intent = getIntent();
        // If there is no extra, login_code is null and none of the branches below match. loginData
        // then falls through to its final branch and starts the main screen.
        login_code = intent.getStringExtra("code");
        if ("Login".equals(this.login_code)) {
            // 正常启动

        } else if ("reLogin".equals(this.login_code)) {
            old_username = intent.getStringExtra("old_username");
            old_type = intent.getStringExtra("old_type");
        } else if ("forgetPassword".equals(this.login_code)) {
            // 找回密码
            username = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
            // This logs in at once with the passed credentials and skips the empty-field checks in
            // LoginDetails.
            this.netLogin(username, password);
        }
        //极光推送
        initPush();
        setListener();

        //隐私政策协议
        boolean isAgree = (boolean) SharedPreferencesUtil.get(this, "isAgree", false);
        if (!isAgree) {
            fxPrivacyPolicyPopup = new FxPrivacyPolicyPopup(this);
            fxPrivacyPolicyPopup.setOnAgreementClickListener(this);
            fxPrivacyPolicyPopup.setOnNoAgreementClickListener(this);
            fxPrivacyPolicyPopup.setOnPolicyClickListener(this);

            XPopup.get(this).asCustom(fxPrivacyPolicyPopup).autoOpenSoftInput(false).hasShadowBg(true).dismissOnTouchOutside(false).show();
        }

        // A fresh captcha is requested on every start, because a login needs the randomCode that
        // comes back with it.
        getValidationData();
    }

    private void getValidationData() {
        mLoginPresent.getValidationData();
    }

    /**
     * This switches to the role-choice panel with a white status bar and dark icons.
     * setLoginBackground reverses the panel visibility.
     */
    private void setChoiceRoleBackground() {
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white).statusBarDarkFont(true).init();
        ScreenUtils.setStatusBar(mStatusBar, this);
        root_ll.setBackgroundColor(getApplication().getResources().getColor(R.color.white));
        login_layout.setVisibility(View.GONE);
        view_choice_role_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The layout draws behind a transparent status bar, and ScreenUtils sizes the placeholder view
     * so the content is not covered.
     */
    private void setLoginBackground() {
        // 判断系统版本，5.0 以上才设置全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ScreenUtils.setStatusBar(mStatusBar, this);
        root_ll.setBackground(getApplication().getResources().getDrawable(R.drawable.bg_login));
        login_layout.setVisibility(View.VISIBLE);
        view_choice_role_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cache holds "true" only between onStart and onStop, so other code can tell whether
        // this screen is visible.
        aCache.put("isShowLoginActivityKey", "true");
    }

    @Override
    protected void onStop() {
        super.onStop();
        aCache.put("isShowLoginActivityKey", "false");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginPresent.unBindPresent();
    }

    private void setListener() {
        login_tv.setOnClickListener(this);
        register_tv.setOnClickListener(this);
        forget_password_tv.setOnClickListener(this);
        inner_engineer_rl.setOnClickListener(this);
        inner_service_provider_rl.setOnClickListener(this);
        validation_iv.setOnClickListener(this);
        // 长按登录页选择服务器，选择后重新获取验证码
        root_ll.setOnLongClickListener(v -> {
            new DebugDialog().showDialog(this, this::getValidationData);
            return true;
        });
    }

    /**
     * "0" means no role has been picked yet. The role buttons set "3" or "2", and loginData
     * replaces "0" with the user's type from the server.
     */
    private String select_type = "0";

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 登录
            case R.id.login_tv:
                LoginDetails();
                break;
            // 注册
            case R.id.register_tv:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 303 is matched in onActivityResult, which fills the fields from the
                // registration result and tries to log in.
                startActivityForResult(intent, 303);
                break;
            // 忘记密码
            case R.id.forget_password_tv:
                username = account_number_cet.getText().toString().trim();
                Intent r_forget_password_intent = new Intent(this, ForgetPasswordActivity.class);
                r_forget_password_intent.putExtra("username", "" + username);
                startActivity(r_forget_password_intent);
                break;
            // 内部工程人员
            case R.id.inner_engineer_rl:
                select_type = "3";
                // The request body has only the chosen type. choiceRoleSuccess or
                // choiceRole_onLoadErrorInfo handles the reply.
                mLoginPresent.choiceRole(getStringObjectHashMap());
                break;
            // 内部服务商
            case R.id.inner_service_provider_rl:
                select_type = "2";
                mLoginPresent.choiceRole(getStringObjectHashMap());
                break;
            // 更新验证码
            case R.id.validation_iv:
                getValidationData();
                break;
            default:
                break;
        }
    }

    private HashMap<String, Object> getStringObjectHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", select_type);
        return hashMap;
    }

    /**
     * The checks run in order, and the first empty value shows its toast and stops. For example,
     * with account and password filled but no captcha fetched yet, the randomCode check stops the
     * attempt before the typed code is looked at.
     */
    private void LoginDetails() {
        username = account_number_cet.getText().toString().trim();
        password = password_cet.getText().toString().trim();
        validationCode = validation_cet.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showToastTip("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToastTip("请输入密码");
            return;
        }

        if(TextUtils.isEmpty(randomCode)){
            showToastTip("验证码随机数为空了");
            return;
        }

        if(TextUtils.isEmpty(validationCode)){
            showToastTip("请填写验证码");
            return;
        }

        netLogin(username, password);
    }

    /**
     * Only the MD5 digest of the password is put in the request map, together with the captcha
     * pair from the latest fetch.
     */
    private void netLogin(String userName, String pwd) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("randomCode", randomCode);
        hashMap.put("imageCode", validationCode);
        hashMap.put("username", userName);
        hashMap.put("password", MD5.getInstance().encrypt(pwd));
        mLoginPresent.login(hashMap);
    }

    /**
     * The unread-count request always uses type "3", whichever role was chosen. Both its success
     * and error callbacks go on to loginData.
     */
    private void netMessage() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "3");
        mLoginPresent.totalMessage(hashMap);
    }

    public void initPush() {
        // 清空极光推送别名
        JPushInterface.setAlias(this, "", null);
        // 初始化 默认通知栏每条消息的样式
        JpushNotifictionUtil.customPushNotification(this, 1,
                R.layout.notification_jpush, R.mipmap.ic_launcher,
                R.mipmap.ic_launcher);
    }

    /**
     * This is called from loginData after a one-second delay, once the user's name is known.
     */
    private void initUser(String alias) {
        // 绑定极光推送别名
        JPushInterface.setAlias(this, alias, null);
        Log.i("getRegistrationID", JPushInterface.getRegistrationID(this));
    }

    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // The first press records its time and shows a toast, and a second press within 2000 ms
        // closes every activity. For example, a press at 10000 ms with firstTime 0 differs by
        // 10000, so it warns and stores 10000; a press at 11500 differs by 1500, so the app exits.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "再点击一次返回，退出应用", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;//更新firstTime
        } else {                                                     //两次按键小于2秒时，退出应用
            ActivityUtils.removeAllActivity();
        }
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
    public void onLoadErrorInfo(ErrorBean errorInfo) {
        // The server's error text is shown as is, and the form stays as it was for another try.
        Toast.makeText(getApplicationContext(), errorInfo.getErrMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void totalMessage_onLoadErrorInfo(Object model) {
        // A failed count does not block login. The count is saved as 0 and the login is finished.
        int unreadNumber = 0;
        SharedPreManager.saveUnreadNumber(this, unreadNumber);
        loginData(loginResult);
    }

    @Override
    public void choiceRole_onLoadErrorInfo(Object model) {
        Toast.makeText(this, "选择角色失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void totalMessageSuccess(Object model) {
        try {
            JSONObject jsonObj = new JSONObject(model.toString());
            String code = jsonObj.optString("code");
            String message = jsonObj.optString("message");
            // The count is read from "result" with a default of 0. A parse failure also saves 0,
            // so loginData runs on every path through this callback.
            int unreadNumber = jsonObj.optInt("result", 0);
            SharedPreManager.saveUnreadNumber(this, unreadNumber);
            loginData(loginResult);
        } catch (JSONException e) {
            e.printStackTrace();
            int unreadNumber = 0;
            SharedPreManager.saveUnreadNumber(this, unreadNumber);
            loginData(loginResult);
        }
    }

    @Override
    public void loginSuccess(Object model) {
        try {
            JSONObject jsonObj = new JSONObject(model.toString());
            String code = jsonObj.optString("code");
            String message = jsonObj.optString("message");
            JSONObject result = jsonObj.optJSONObject("result");

            // The code "0" marks success. Any other code only shows the server's message and keeps
            // the login form.
            if ("0".equals(code)) {
                loginResult = result;
                String token = result.optString("token");
                LogUtils.d("loginSuccess_token received");
                SharedPreManager.setToken(this, token);
                JSONObject userInfo = result.optJSONObject("userInfo");
                JSONArray types = userInfo.optJSONArray("types");

                // With more than one type the user must pick a role first, and choiceRoleSuccess
                // then continues the flow. With one type or none, login goes straight to the
                // unread count.
                if (types != null && types.length() > 1) {
                    this.setChoiceRoleBackground();
                } else {
                    this.setLoginBackground();
                    // 获取未读数量
                    this.netMessage();
                }
            } else {
                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "返回数据为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void choiceRoleSuccess(Object model) {
        try {
            JSONObject jsonObj = new JSONObject(model.toString());
            String code = jsonObj.optString("code");
            String message = jsonObj.optString("message");
            JSONObject result = jsonObj.optJSONObject("result");
            // On a non-zero code the message is shown and the role panel stays open for another
            // choice.
            if (!"0".equals(code)) {
                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                return;
            }
            String token = result.optString("token");
            LogUtils.d("choiceRoleSuccess_token received");

            // The token for the chosen role replaces the one stored by loginSuccess, and loginData
            // later reads it back.
            SharedPreManager.setToken(this, token);
            // 获取未读数量
            this.netMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValidationDataSuccess(Object model) {
        try {
            JSONObject jsonObj = new JSONObject(model.toString());
            String errorCode = jsonObj.optString("errorCode");
            String errorMessage = jsonObj.optString("errorMessage");
            JSONObject data = jsonObj.optJSONObject("data");
            // Without a data object the error text is shown, and the previous randomCode and image
            // are kept.
            if (data == null) {
                showToastTip(errorMessage);
                return;
            }
            // Each fetch replaces randomCode, so the typed code must match the image most recently
            // shown.
            randomCode = data.optString("randomCode");
            String imageBase64 = data.optString("imageBase64");

            LogUtils.d("randomCode:" + randomCode);
            LogUtils.d("imageBase64:" + imageBase64);

            Bitmap bitmap = Base64Utils.convertBase64ToPic(imageBase64);
            // If decoding yields no bitmap, the old image stays while randomCode has already
            // changed.
            if (bitmap != null) {
                validation_iv.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginData(JSONObject result) {
        // The userInfo comes from the result that loginSuccess saved.
        JSONObject userInfo = result.optJSONObject("userInfo");

        String id = userInfo.optString("id");
        JSONArray types = userInfo.optJSONArray("types");
        List<String> type = new ArrayList<>();
        type.clear();
        // Each entry of types is stored as its string form. An entry that cannot be read is
        // skipped, and a missing or empty array leaves the list empty.
        if (types != null && types.length() != 0) {
            for (int i = 0; i < types.length(); i++) {
                try {
                    type.add(String.valueOf(types.get(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String username = userInfo.optString("username");
        String status = userInfo.optString("status");
        // The server's type is used only when no role button was pressed, so a chosen role always
        // wins.
        if(select_type.equals("0")){
            select_type = userInfo.optString("type");
        }
        // This reads back the token stored last, which is the role token when a role was chosen.
        String token = SharedPreManager.getToken(this);
        LogUtils.d("types:" + type.toString());
        int firstLoginFlag = userInfo.optInt("firstLoginFlag", -1);
        UserBean userBean = new UserBean(id, username, status, select_type, token, type, firstLoginFlag);
        SharedPreManager.saveUserInformation(this, userBean);
        // The same bean is saved as both the current user and the old user.
        SharedPreManager.saveOldUserInformation(this, userBean);

        // The Handler is bound to the main thread's looper, so the alias is bound on the main
        // thread about 1000 ms after the user is saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUser(username);
            }
        }, 1000);

        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();


        Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
        LogUtils.d("login_code:" + login_code);
        LogUtils.d("oldBean.getUsername():" + old_username);
        LogUtils.d("oldBean.getType():" + old_type);

        // "Login", "forgetPassword" and any other code start the main screen. "reLogin" with the
        // same username and type only posts "onrelogin" to the event bus. A reLogin by a different
        // user or type kills the running MainActivity before starting a new one.
        if ("Login".equals(login_code)) {
            LogUtils.d("Login:OK");
            startActivity(loginIntent);
        } else if ("forgetPassword".equals(login_code)) {
            LogUtils.d("forgetPassword_Login:OK");
            startActivity(loginIntent);
        } else if ("reLogin".equals(login_code)) {
            if (old_username.equals(username) && old_type.equals(select_type)) {
                LogUtils.d("reLogin_oldBean:OK");
                EventBus.getDefault().post("onrelogin");
            } else {
                LogUtils.d("reLogin_oldBean:NO");
                ActivityUtils.killActivity("MainActivity");
                startActivity(loginIntent);
            }
        } else {
            LogUtils.d("Logout:OK");
            startActivity(loginIntent);
        }
        // The login screen closes on every branch.
        finish();
    }

    @Override
    public void onNoAgreementClick() {
        // A custom toast is shown in the centre, and the popup stays open because nothing
        // dismisses it here.
        Toast toast = new Toast(this);
        toast.setView(LayoutInflater.from(this).inflate(R.layout.toast_textview, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onAgreementClick() {
        // Push is initialised only after the user agrees, and the stored flag keeps the popup from
        // showing on later starts.
        fxPrivacyPolicyPopup.dismiss();
        SharedPreferencesUtil.put(this, "isAgree", true);
        JPushInterface.init(this);
    }

    @Override
    public void onPolicyClick() {
        Uri uri = Uri.parse("https://www.repairapp.example/file/fxServicePrivacy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 101 and 202 match the agree and disagree actions, whichever activity
        // returned them.
        if (resultCode == 101) {
            fxPrivacyPolicyPopup.dismiss();
            SharedPreferencesUtil.put(this, "isAgree", true);
        } else if (resultCode == 202) {
            Toast toast = new Toast(this);
            toast.setView(LayoutInflater.from(this).inflate(R.layout.toast_textview, null));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // A registration result fills the account and password and runs the same checks as the
        // login button, so the captcha must still be typed.
        if (requestCode == 303) {
            if (data == null) {
                return;
            }

            account_number_cet.setText(data.getStringExtra("username"));
            password_cet.setText(data.getStringExtra("password"));
            LoginDetails();
        }
    }
}
