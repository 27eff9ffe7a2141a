// Stand-in for React Native's ReactNativeHost: makes the one bridge context with the packages'
// modules and view managers, and lets tests act as JS (call @ReactMethods, create views).
package com.facebook.react;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private final Application application;
    private final Map<String, NativeModule> modules = new HashMap<>();
    private final Map<String, SimpleViewManager> viewManagers = new HashMap<>();
    private ReactApplicationContext context;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactContext() {
        if (context == null) {
            context = new ReactApplicationContext(application);
            for (ReactPackage p : getPackages()) {
                for (NativeModule m : p.createNativeModules(context)) modules.put(m.getName(), m);
                for (SimpleViewManager v : p.createViewManagers(context)) viewManagers.put(v.getName(), v);
            }
        }
        return context;
    }

    public NativeModule getNativeModule(String name) {
        getReactContext();
        return modules.get(name);
    }

    /**
     * Calls a @ReactMethod on the caller's thread, as JS would: Java maps/lists in args become
     * bridge maps/arrays, the Promise parameter is supplied. Returns it (null if none).
     */
    public PromiseImpl callMethod(String module, String method, Object... args) throws Exception {
        NativeModule m = getNativeModule(module);
        for (Method x : m.getClass().getMethods()) {
            if (!x.getName().equals(method) || !x.isAnnotationPresent(ReactMethod.class)) continue;
            Class<?>[] types = x.getParameterTypes();
            Object[] a = new Object[types.length];
            PromiseImpl promise = null;
            for (int i = 0; i < types.length; i++) {
                a[i] = types[i] == Promise.class ? (promise = new PromiseImpl(module + "." + method))
                        : Arguments.fromJava(args[i]);
            }
            try {
                x.invoke(m, a);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return promise;
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** Makes the view of the manager JS names (e.g. "RNTBaiduMap") in the given context, with props set. */
    public View createView(String manager, Context context, Map<String, ?> props) throws Exception {
        return viewManagers.get(manager).createView(new ThemedReactContext(getReactContext(), context), props);
    }

    /** JS removes a view made by createView. */
    @SuppressWarnings("unchecked")
    public void dropView(String manager, View view) {
        viewManagers.get(manager).onDropViewInstance(view);
    }
}
