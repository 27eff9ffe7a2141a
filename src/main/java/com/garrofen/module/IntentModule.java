/*
 * Registers a React Native module called CommonEventManager and offers a static sendEventToRn that
 * any Java code can use to push a named event, with optional data, to JavaScript through the
 * device event emitter.
 */
package com.garrofen.module;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class IntentModule extends ReactContextBaseJavaModule {
    private ReactContext mReactContext;
    /**
     * Static so sendEventToRn needs no instance; each new module overwrites it, and until one
     * exists, events are silently dropped.
     */
    private static ReactContext myContext;

    public IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        myContext = reactContext;
    }

    @Override
    public String getName() {
        return "CommonEventManager";
    }

    public static void sendEventToRn(String eventName, @Nullable WritableMap params) {//发送消息给RN端
        if (myContext != null) {
            myContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
