/*
 * Lifecycle callback that keeps a static list of live activities, adding each on create and
 * removing it on destroy. Static helpers use the list to finish all activities or those of one
 * class.
 */
package com.garrofen.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的Activity（在MainApplication中注册生命周期回调）
 */
public class ActivityUtils implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> activities = new ArrayList<>();

    // 关闭所有Activity
    public static void removeAllActivity() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    // 按类名关闭Activity
    public static void killActivity(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Compares simple class names only; for example, "MainActivity" finishes every open
            // instance of that class, whatever its package.
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
