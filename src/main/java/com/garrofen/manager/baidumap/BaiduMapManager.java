/*
 * Exposes BaiduMapView to React Native as the native component RNTBaiduMap: each instance is built
 * with the themed context, each JS prop is forwarded to the view's setter of the same name, and a
 * dropped view is unregistered from EventBus after the base cleanup runs.
 */
package com.garrofen.manager.baidumap;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class BaiduMapManager extends SimpleViewManager<BaiduMapView> {
    @Override
    protected BaiduMapView createViewInstance(ThemedReactContext reactContext) {
        return new BaiduMapView(reactContext);
    }

    @Override
    public void onDropViewInstance(BaiduMapView view) {
        super.onDropViewInstance(view);
        // The view registers itself on the default EventBus when it is constructed, so skipping
        // this would leave the bus holding the dropped view.
        view.unregister();
    }

    @ReactProp(name = "userMarkName")
    public void userMarkName(BaiduMapView view, String str) {
        view.userMarkName(str);
    }

    @ReactProp(name = "userMarkerCorrdinate")
    public void userMarkerCorrdinate(BaiduMapView view, ReadableMap str) {
        view.userMarkerCorrdinate(str);
    }

    @ReactProp(name = "engineerMarkerName")
    public void engineerMarkerName(BaiduMapView view, String str) {
        view.engineerMarkerName(str);
    }

    /**
     * Boxed Integer is unboxed when passed to the view's int setter, so a removed (null) prop
     * keeps the view's current value.
     */
    @ReactProp(name = "radius")
    public void radius(BaiduMapView view, Integer i) {
        if (i != null) {
            view.radius(i);
        }
    }

    @ReactProp(name = "zoomLevel")
    public void zoomLevel(BaiduMapView view, Integer i) {
        if (i != null) {
            view.zoomLevel(i);
        }
    }

    @Override
    public String getName() {
        // JavaScript looks up the native component by this exact name.
        return "RNTBaiduMap";
    }
}
