// Stand-in for React Native's ReactContext: the bridge's Context; keeps the current activity and
// stands in for JS by recording (and logging) the events native code emits to it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.util.Pair;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** Events JS received, in order: (event name, payload). */
    public final List<Pair<String, Object>> jsEvents = new CopyOnWriteArrayList<>();
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    /** Only RCTDeviceEventEmitter exists on this JS side. */
    public <T> T getJSModule(Class<T> type) {
        // Other types throw ClassCastException here, while React Native proxies any JS module.
        return type.cast((DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> {
            jsEvents.add(Pair.create(name, data));
            Log.i("ReactNativeJS", "event " + name + ": " + data);
        });
    }
}
