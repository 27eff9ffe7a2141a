// Stand-in for the JS side's promise: records how a @ReactMethod settled it, for tests to read or await.
package com.facebook.react.bridge;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * Keeps the outcome in fields and a latch instead of calling JS callbacks, unlike React Native's
 * PromiseImpl.
 */
public class PromiseImpl implements Promise {
    public final CountDownLatch settled = new CountDownLatch(1);
    public volatile boolean rejected;
    public volatile Object value;
    public volatile String code, message;
    public volatile WritableMap userInfo;
    private final String call;

    public PromiseImpl(String call) {
        this.call = call;
    }

    @Override
    public void resolve(Object value) {
        this.value = value;
        Log.i("ReactNativeJS", call + " resolved: " + value);
        settled.countDown();
    }

    @Override
    public void reject(String code, String message, WritableMap userInfo) {
        this.code = code;
        this.message = message;
        this.userInfo = userInfo;
        rejected = true;
        Log.i("ReactNativeJS", call + " rejected: " + code + " " + message);
        settled.countDown();
    }

    public boolean isSettled() {
        return settled.getCount() == 0;
    }
}
