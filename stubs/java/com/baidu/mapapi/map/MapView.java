// Stand-in for the Baidu map SDK's MapView: a renderer stand-in (no tiles are drawn). Its children
// are [0] the map surface, [1] the Baidu logo, [2] the zoom controls, as the SDK's view has them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final ZoomControls zoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context));
        TextView logo = new TextView(context);
        logo.setText("Baidu地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        zoomControls = new ZoomControls(context);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }
}
