// Stand-in for React Native's SimpleViewManager: makes the native view JS names and sets its @ReactProp props.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class SimpleViewManager<T extends View> {
    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public abstract String getName();

    /** Called when JS removes the view. */
    public void onDropViewInstance(T view) {
    }

    /** Props go in their order to the setter of that name; unknown ones are ignored. */
    public T createView(ThemedReactContext context, Map<String, ?> props) throws Exception {
        T view = createViewInstance(context);
        Map<String, Method> setters = new HashMap<>();
        for (Method m : getClass().getMethods()) {
            ReactProp p = m.getAnnotation(ReactProp.class);
            if (p != null) setters.put(p.name(), m);
        }
        for (Map.Entry<String, ?> e : props.entrySet()) {
            Method m = setters.get(e.getKey());
            if (m == null) continue;
            Object v = Arguments.fromJava(e.getValue());
            Class<?> t = m.getParameterTypes()[1];
            if (v instanceof Number && (t == Integer.class || t == int.class)) v = ((Number) v).intValue();
            m.invoke(this, view, v);
        }
        return view;
    }
}
