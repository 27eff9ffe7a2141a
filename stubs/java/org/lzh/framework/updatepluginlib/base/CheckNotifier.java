// Stand-in for UpdatePlugin's CheckNotifier: the "new version" dialog's base; downloads the apk and
// hands it to the package installer.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Keeps the application context and update from the last show, which sendDownloadRequest needs
 * first; the download runs on its own thread and, when it succeeds, opens the installer from the
 * main thread, with failures only logged.
 */
public abstract class CheckNotifier {
    protected Update update;
    private Context context;

    public abstract Dialog create(Activity activity);

    // Called by UpdateBuilder on the main thread.
    public void show(Activity activity, Update update) {
        this.context = activity.getApplicationContext();
        this.update = update;
        Dialog dialog = create(activity);
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public void sendDownloadRequest() {
        final Update u = update;
        new Thread(() -> {
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(u.getUpdateUrl()).build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                File apk = new File(dir, "update_" + u.getVersionCode() + ".apk");
                try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                    sink.writeAll(r.body().source());
                }
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(install));
            } catch (IOException e) {
                Log.e("UpdatePlugin", "下载更新失败", e);
            }
        }).start();
    }

    // Nothing is running yet when the user closes the dialog, so cancelling just ends the check.
    public void sendUserCancel() {
        Log.i("UpdatePlugin", "用户取消更新");
    }
}
