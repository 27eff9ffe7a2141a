// Stand-in for React Native's ThemedReactContext: the (activity) context views are made in,
// sharing the app bridge context's current activity and JS side.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext app;

    public ThemedReactContext(ReactApplicationContext app, Context base) {
        super(base);
        this.app = app;
    }

    @Override
    public Activity getCurrentActivity() {
        return app.getCurrentActivity();
    }

    @Override
    public <T> T getJSModule(Class<T> type) {
        return app.getJSModule(type);
    }
}
