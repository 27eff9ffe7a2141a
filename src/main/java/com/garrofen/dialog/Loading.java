/*
 * Shows a full-screen loading overlay from the view_base_loading layout, and dissDialog hides it.
 * One AlertDialog is created on the first showDialog call and then reused, so repeated calls never
 * stack dialogs; they only show it again and reset its content.
 */
package com.garrofen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garrofen.R;

import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

/**
 * 全局loading
 */

public class Loading {


    private AlertDialog alertDlg;

    // 定义dialog显示的方法
    public void showDialog(final Context context) {
        if (alertDlg == null) {
            alertDlg = new AlertDialog.Builder(context,
                    R.style.Loading).create();
        }
        // Unlike DebugDialog, a touch outside the window's content may close the overlay.
        alertDlg.setCanceledOnTouchOutside(true);
        if (!alertDlg.isShowing()) {
            alertDlg.show();
        }
        Window window = alertDlg.getWindow();
        window.setContentView(R.layout.view_base_loading);
        alertDlg.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions stretches the overlay across the whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    // 销毁对话框
    public void dissDialog() {
        SafeDialogHandle.safeDismissDialog(alertDlg);
    }



}
