// Stand-in for React Native's WritableMap: a map native code fills for JS.
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        map.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        map.put(key, value);
    }
}
