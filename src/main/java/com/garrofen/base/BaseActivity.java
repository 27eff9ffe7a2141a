/*
 * Base for native screens. Subclasses supply a layout id and initView, and onCreate sets the
 * layout, binds the views, then calls initView. show and dismiss drive one Loading dialog per
 * activity.
 */
package com.garrofen.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garrofen.dialog.Loading;

/**
 * 原生页面基类：设置布局、绑定控件、全局loading与提示
 */
public abstract class BaseActivity extends Activity {

    private final Loading loading = new Loading();

    public abstract int getLayoutResId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局为0时不设置界面（如NotificationActivity）
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            // Binding runs after setContentView so the annotated views already exist in the
            // hierarchy.
            ButterKnife.bind(this);
        }
        // Called even when no layout was set, so subclasses can still run their setup.
        initView(savedInstanceState);
    }

    public void show() {
        loading.showDialog(this);
    }

    public void show(String msg) {
        show();
    }

    public void dismiss() {
        loading.dissDialog();
    }

    public void showToastTip(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
