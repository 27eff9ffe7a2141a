// Stand-in for React Native's ReadableMap: a JS object handed to native code, on a LinkedHashMap.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableMap {
    final Map<String, Object> map = new LinkedHashMap<>();

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public String getString(String key) {
        return (String) map.get(key);
    }

    public double getDouble(String key) {
        return ((Number) map.get(key)).doubleValue();
    }

    public ReadableMap getMap(String key) {
        return (ReadableMap) map.get(key);
    }

    /** Nested maps and arrays become HashMap / ArrayList. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(e.getKey(), Arguments.toJava(e.getValue()));
        }
        return out;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
