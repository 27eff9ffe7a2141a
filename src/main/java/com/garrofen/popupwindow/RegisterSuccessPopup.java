/*
 * Centered popup shown after registration. Its single button dismisses the popup and then calls
 * the listener, which must be set before the user taps it.
 */
package com.garrofen.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.garrofen.R;

/**
 * 注册成功（消费者和供应商）：“立即登录”关闭弹窗并交给监听者。
 */
public class RegisterSuccessPopup extends CenterPopupView implements View.OnClickListener {

    private OnToLoginClickListener onToLoginClickListener;

    public void setOnToLoginClickListener(OnToLoginClickListener onToLoginClickListener) {
        this.onToLoginClickListener = onToLoginClickListener;
    }

    public RegisterSuccessPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The view exists only after super.onCreate has inflated the layout, so the click is wired
        // here rather than in the constructor.
        findViewById(R.id.tv_to_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onToLoginClickListener.onToLoginClick();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_register_success;
    }

    public interface OnToLoginClickListener {
        void onToLoginClick();
    }
}
