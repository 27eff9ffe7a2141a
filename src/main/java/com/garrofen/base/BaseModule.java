/*
 * Gives React Native modules a shared base that keeps the application context and emits events to
 * JavaScript through the device event emitter. Subclasses call sendEvent with either a map payload
 * or a single number.
 */
package com.garrofen.base;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public abstract class BaseModule extends ReactContextBaseJavaModule {

    protected ReactApplicationContext context;

    public BaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    //发射事件

    protected void sendEvent(String eventName, @Nullable WritableMap params) {
        // Does nothing when the context is null, so a module built without a context drops the
        // event instead of throwing.
        if (context != null) {
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    protected void sendEvent(String eventName, @Nullable double duration) {
        if (context != null) {
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, duration);
        }
    }
}
