/*
 * Tells React Native which native modules and views this app exposes to JavaScript: two modules
 * built with the bridge context, and the BaiduMapManager view manager.
 */
package com.garrofen.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.garrofen.manager.baidumap.BaiduMapManager;

import java.util.Arrays;
import java.util.List;

/**
 * 注册原生模块和原生视图
 */
public class JSBridgePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // New instances are created on each call, and each one holds the given context.
        return Arrays.<NativeModule>asList(new JSBridgeModule(reactContext), new IntentModule(reactContext));
    }

    @Override
    public List<SimpleViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<SimpleViewManager>asList(new BaiduMapManager());
    }
}
