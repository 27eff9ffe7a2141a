/*
 * Application entry point. It builds the React Native host with JSBridgePackage as its only
 * package, keeps a static context for helpers that have none, and tracks activities through
 * ActivityUtils.
 */
package com.garrofen;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.garrofen.module.JSBridgePackage;
import com.garrofen.util.ActivityUtils;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Set in onCreate. RxOkHttp, SoundHelper and StringUtils read it statically, so they need the
     * application to be created first.
     */
    public static Context applicationContext;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new JSBridgePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        registerActivityLifecycleCallbacks(new ActivityUtils());
    }
}
