/*
 * Shows a centered dialog with caller-supplied text in rule_text. It closes when the rl layout is
 * tapped, when the user touches outside it, or through dissDialog. The AlertDialog is built once
 * and reused, and each showDialog call resets the content view, so the new text replaces the old.
 */
package com.garrofen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.R;

import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

public class UpdataDialog   {


    private AlertDialog alertDlg;


    // 定义dialog显示的方法
    public void showDialog(final Context context, final String content) {
        if (alertDlg == null) {
            alertDlg = new AlertDialog.Builder(context,
                    R.style.dialog).create();
        }
        alertDlg.setCanceledOnTouchOutside(true);
        if (!alertDlg.isShowing()) {
            alertDlg.show();
        }
        Window window = alertDlg.getWindow();
        window.setContentView(R.layout.dialog_updata);
        alertDlg.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.CENTER);
        // WRAP_CONTENT height lets the dialog grow or shrink with the length of the text.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView ruleText = window.findViewById(R.id.rule_text);
        ruleText.setText(content);



        // The whole rl layout serves as the close target, so a tap anywhere on it dismisses the
        // dialog.
        RelativeLayout rl = window.findViewById(R.id.rl);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissDialog();
            }
        });


    }

    // 销毁对话框
    public void dissDialog() {
        SafeDialogHandle.safeDismissDialog(alertDlg);
    }


}
