/*
 * Builds the update prompt that the update plugin's CheckNotifier asks for: a full-screen dialog
 * showing update.getUpdateContent(), with one button that starts the download and one that
 * declines. create builds a new dialog on every call. It stores the dialog in the field so the
 * click handlers can dismiss it, and returns it to the caller.
 */
package com.garrofen.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrofen.R;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

/**
 * 网络更新dialog
 */


public class MyUpdateNotifier extends CheckNotifier {


    private AlertDialog dialog;

    @Override
    public Dialog create(Activity activity) {
        dialog = new AlertDialog.Builder(activity, R.style.AttendanceDialog).create();
        // Back press and outside touches are both blocked, so only the two buttons end the prompt.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_my_updata);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView ruleText = window.findViewById(R.id.rule_text);
        ruleText.setText(update.getUpdateContent());
        window.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendDownloadRequest and sendUserCancel report the user's choice to the plugin
                // before the dialog closes.
                sendDownloadRequest();
                SafeDialogHandle.safeDismissDialog(dialog);
            }
        });
        window.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUserCancel();
                SafeDialogHandle.safeDismissDialog(dialog);
            }
        });

        return dialog;
    }
}
