// Stand-in for UpdatePlugin's UpdateBuilder: fetches UpdateConfig's url, parses it and shows the
// CheckNotifier's dialog on the resumed activity when the version is newer than the installed one.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks on a new thread per call and only logs failures; the dialog goes to an activity found
 * resumed through private ActivityThread fields, so with none resumed, or an installed version as
 * new, the result is dropped.
 */
public class UpdateBuilder {

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public void check() {
        final UpdateConfig c = UpdateConfig.getConfig();
        new Thread(() -> {
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(c.url).build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                Update update = c.parser.parse(r.body().string());
                new Handler(Looper.getMainLooper()).post(() -> onChecked(c, update));
            } catch (Exception e) {
                Log.e("UpdatePlugin", "检查更新失败", e);
            }
        }).start();
    }

    private void onChecked(UpdateConfig c, Update update) {
        Activity activity = resumedActivity();
        if (update == null || update.isIgnore() || activity == null) return;
        try {
            if (update.getVersionCode() <= activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode) return;
        } catch (Exception e) {
            return;
        }
        c.checkNotifier.show(activity, update);
    }

    // The caller hands over no activity, so the resumed one is looked up in the app's ActivityThread.
    private static Activity resumedActivity() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Field records = at.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(at.getMethod("currentActivityThread").invoke(null))).values()) {
                Field f = record.getClass().getDeclaredField("activity");
                f.setAccessible(true);
                Activity activity = (Activity) f.get(record);
                if (activity != null && activity.isResumed()) return activity;
            }
        } catch (ReflectiveOperationException e) {
            Log.e("UpdatePlugin", "找不到当前页面", e);
        }
        return null;
    }
}
