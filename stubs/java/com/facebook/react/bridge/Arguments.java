// Stand-in for React Native's Arguments: makes bridge maps/arrays and converts plain Java values to and from them.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }

    /** A JS object from a Java map: numbers become Double, nested maps/lists bridge maps/arrays. */
    public static WritableMap makeNativeMap(Map<String, ?> values) {
        WritableMap m = new WritableMap();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            m.map.put(e.getKey(), fromJava(e.getValue()));
        }
        return m;
    }

    /** A plain Java value as JS would pass it. */
    public static Object fromJava(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Map) return makeNativeMap((Map<String, ?>) o);
        if (o instanceof List) {
            WritableArray a = new WritableArray();
            for (Object x : (List<?>) o) a.list.add(fromJava(x));
            return a;
        }
        return o;
    }

    static Object toJava(Object o) {
        if (o instanceof ReadableMap) return ((ReadableMap) o).toHashMap();
        if (o instanceof WritableArray) return ((WritableArray) o).toArrayList();
        return o;
    }
}
