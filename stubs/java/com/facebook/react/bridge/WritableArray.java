// Stand-in for React Native's WritableArray: an array native code fills for JS, on an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableArray {
    final List<Object> list = new ArrayList<>();

    public void pushMap(ReadableMap value) {
        list.add(value);
    }

    public void pushString(String value) {
        list.add(value);
    }

    /** Nested maps and arrays become HashMap / ArrayList. */
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object o : list) {
            out.add(Arguments.toJava(o));
        }
        return out;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
