/*
 * Shows a bottom-anchored dialog that lets a developer choose which server the app talks to: one
 * of four preset buttons, or a typed IP and port. showDialog must run first. It stores the
 * callback and context, shows the window, inflates the layout, binds the views through ButterKnife
 * and only then wires the click listeners. A click writes the choice into the static Config.HOST,
 * persists it through SharedPreManager, notifies the callback and closes the dialog.
 */
package com.garrofen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrofen.R;
import com.garrofen.common.SharedPreManager;
import com.garrofen.constants.Config;

import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

public class DebugDialog implements View.OnClickListener {

    /**
     * Kept from showDialog for the toasts and the SharedPreManager save done later in onClick.
     */
    private Context mContext;
    /**
     * Created once and reused across showDialog calls; each call replaces and rebinds its content
     * view.
     */
    private AlertDialog alertDlg;

    public void showDialog(Context context, final DialogCallback callback) {
        this.listen = callback;
        mContext = context;

        // AlertDialog installs its own layout when first shown, so the custom content view is set
        // only after show(); a repeat call while showing skips show() but still reinflates.
        if (alertDlg == null) {
            alertDlg = new AlertDialog.Builder(context, R.style.dialogStyle)
                    .create();
        }
        alertDlg.setCanceledOnTouchOutside(false);
        if (!alertDlg.isShowing()) {
            alertDlg.show();
        }
        Window window = alertDlg.getWindow();
        View view = View.inflate(context, R.layout.dialog_debug, null);
        window.setContentView(view);
        // Fills ipInput, portInput and the button fields from the freshly inflated view; without
        // it initView would hit null fields.
        ButterKnife.bind(this, view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the two EditText
        // fields.
        alertDlg.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.datepicker_anim_style);

        initView(context);

        // 设置dialog监听
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @BindView(R.id.ipInput)
    EditText ipInput;
    @BindView(R.id.portInput)
    EditText portInput;
    @BindView(R.id.customGo)
    Button customGo;
    @BindView(R.id.develop_host_bt)
    Button develop_host_bt;
    @BindView(R.id.test_host_bt)
    Button test_host_bt;
    @BindView(R.id.simulation_host_bt)
    Button simulation_host_bt;
    @BindView(R.id.formal_host_bt)
    Button formal_host_bt;


    /**
     * All five buttons share this object as listener, so onClick dispatches on the view id.
     */
    private void initView(Context context) {
        develop_host_bt.setOnClickListener(this);
        test_host_bt.setOnClickListener(this);
        simulation_host_bt.setOnClickListener(this);
        formal_host_bt.setOnClickListener(this);
        customGo.setOnClickListener(this);
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customGo:
                //获取文本内容
                final String ip = ipInput.getText().toString().trim();
                int port;
                // An empty or non-numeric port such as "80a" throws here; the early return skips
                // the save and callback, so the dialog stays open for another try.
                try {
                    port = Integer.parseInt(portInput.getText().toString().trim());
                } catch (Exception e) {
                    Toast.makeText(mContext, "端口错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                //遍历地址中的点（结果未使用）
                int dot = 0;
                while (dot >= 0) {
                    dot++;
                    dot = ip.indexOf(".", dot);
                }

                Config.HOST = String.format("http://%s:%d", ip, port);
                break;

            case R.id.develop_host_bt://开发服务器

                Config.HOST = "http://203.0.113.35:8555";
                // Each preset also picks a validation host; only the formal server uses the
                // release value.
                Config.VALIDATION_HOST =Config.VALIDATION_HOST_DEBUG;
                break;

            case R.id.formal_host_bt://正式服务器

                Config.HOST = "https://engineer.prod.example";
                Config.VALIDATION_HOST =Config.VALIDATION_HOST_RELEASE;
                break;

            case R.id.simulation_host_bt://模拟服务器

                Config.HOST = "https://engineer.sim.example";
                Config.VALIDATION_HOST =Config.VALIDATION_HOST_DEBUG;
                break;

            case R.id.test_host_bt://测试服务器

                Config.HOST = "http://engineer.test.example:8086";
                Config.VALIDATION_HOST =Config.VALIDATION_HOST_DEBUG;
                break;

        }
        //选择了服务器

        Toast.makeText(mContext, "服务器地址:" + Config.HOST, Toast.LENGTH_LONG).show();

        //存储本次服务器设置
        SharedPreManager.saveHOST(mContext,Config.HOST);

        // Every handled click reaches this point after the toast and saveHOST, so the caller is
        // told before the dialog closes.
        listen.lodingDissmiss();
        dismiss();
    }

    /**
     * Public so callers can close the dialog without a server choice; onClick also uses it as its
     * final step.
     */
    public void dismiss() {
        SafeDialogHandle.safeDismissDialog(alertDlg);
    }





    /**
     * Replaced on each showDialog call and invoked once per successful choice in onClick.
     */
    private DialogCallback listen;

}
