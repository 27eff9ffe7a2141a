// Stand-in for UpdatePlugin's SafeDialogHandle.
package org.lzh.framework.updatepluginlib.util;

import android.app.Dialog;

public class SafeDialogHandle {
    public static void safeDismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
