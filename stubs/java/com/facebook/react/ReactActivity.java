// Stand-in for React Native's ReactActivity: starts the bridge context, keeps its current
// activity, and shows an empty root where the JS component would render.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    protected ReactContext getReactContext() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getReactContext();
        setContentView(new FrameLayout(this));
        Log.i("ReactNativeJS", "Running \"" + getMainComponentName() + "\"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactContext().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        getReactContext().onHostDestroy(this);
        super.onDestroy();
    }
}
