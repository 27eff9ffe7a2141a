/*
 * Centered popup for the renter registration result. Tapping its one button dismisses it and then
 * calls the listener from setOnAutomaticClickListener, which must be set beforehand.
 */
package com.garrofen.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.garrofen.R;

/**
 * 注册成功（租用者）：“一键登录”关闭弹窗并交给监听者。
 */
public class RegisterSuccessRePopup extends CenterPopupView implements View.OnClickListener {

    private OnAutomaticClickListener onAutomaticClickListener;

    public void setOnAutomaticClickListener(OnAutomaticClickListener onAutomaticClickListener) {
        this.onAutomaticClickListener = onAutomaticClickListener;
    }

    public RegisterSuccessRePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Wired after super.onCreate has inflated popup_register_success_re, since the view is
        // looked up by id in that layout.
        findViewById(R.id.tv_automatic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the listener runs while the popup is already closing.
        dismiss();
        onAutomaticClickListener.onAutomaticClick();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_register_success_re;
    }

    public interface OnAutomaticClickListener {
        void onAutomaticClick();
    }
}
