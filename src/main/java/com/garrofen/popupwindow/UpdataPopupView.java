/*
 * Centered notice popup that always tells the user the app is already on the latest version, and
 * closes when its root area is tapped.
 */
package com.garrofen.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.garrofen.R;

public class UpdataPopupView extends CenterPopupView {

    public UpdataPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_updata;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout rl = findViewById(R.id.rl);
        TextView ruleText = findViewById(R.id.rule_text);
        ruleText.setText("已是最新版本，无需更新");
        // Tapping anywhere in the rl container dismisses the popup; it offers no other action.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
