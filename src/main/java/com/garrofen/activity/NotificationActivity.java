/*
 * This activity shows nothing: it returns layout id 0 and finishes as soon as it starts.
 */
package com.garrofen.activity;

import android.os.Bundle;

import com.garrofen.base.BaseActivity;

public class NotificationActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.finish();
    }

}
