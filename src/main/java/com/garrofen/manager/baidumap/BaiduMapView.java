/*
 * Hosts a Baidu MapView inflated from view_map and redraws it when the sticky EventBus string
 * "onCanvasBaiduMapView" reaches the main thread. A redraw reads a Baidubean from
 * SharedPreManager. It then uses private builders that share getLatLng and two int tags to turn
 * the bean's user and engineer Spots into marker overlays, an optional range circle around the
 * user and a camera move. The prop setters only store values in fields. Construction inflates the
 * layout, strips map controls and then registers on EventBus, so unregister must be called when
 * the view is dropped.
 */
package com.garrofen.manager.baidumap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.react.bridge.ReadableMap;
import com.garrofen.R;
import com.garrofen.bean.Baidubean;
import com.garrofen.bean.Spot;
import com.garrofen.common.SharedPreManager;
import com.garrofen.util.LogUtils;
import com.garrofen.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaiduMapView extends LinearLayout {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    Context context;
    /**
     * Tags passed to the private builders to pick the user or engineer branch; any other value
     * makes them return null.
     */
    private int USER_TYPE = 10001;
    private int ENGINNER_TYPE = 10002;
    private int radius = 1000;
    private int zoomLevel = 16;
    private LatLng userLatLng;
    private LatLng enginnerLatLng;
    private String userMarkName;
    private String engineerMarkerName;
    private int drawCount = -1;

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, a message posted before this view registered is still
     * delivered when it registers; every other string is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if ("onCanvasBaiduMapView".equals(message)) {
            // The drawn data comes from this stored bean, not from the fields that the prop
            // setters fill.
            Baidubean baidubean = SharedPreManager.getJSinfo(context);
            LogUtils.d("Baidubean:", baidubean.toString());
            canvasBaiduMapView(baidubean);
        }
    }

    public BaiduMapView(Context context) {
        this(context, null);
        this.context = context;
    }

    public void userMarkName(String userMarkName) {
        this.userMarkName = userMarkName;
    }

    public void userMarkerCorrdinate(ReadableMap str) {
        // Reads latitude and longitude from the JS map; LatLng takes latitude first.
        userLatLng = new LatLng(str.getDouble("latitude"), str.getDouble("longitude"));
    }

    public void engineerMarkerName(String engineerMarkerName) {
        this.engineerMarkerName = engineerMarkerName;
    }

    public void radius(int i) {
        this.radius = i;
    }

    public void zoomLevel(int i) {
        this.zoomLevel = i;
    }

    public BaiduMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_map, this);
        // Set before registering, because a sticky event delivered inside register() runs the draw
        // path, and its getView inflates with this context.
        this.context = context;
        // Runs before registration so that mMapView and mBaiduMap exist if a sticky event triggers
        // a draw at once.
        initView();
        EventBus.getDefault().register(this);
    }

    private void canvasBaiduMapView(Baidubean baidubean) {
        // On the first draw drawCount goes from -1 to 0 and nothing is cleared; every later draw
        // removes all overlays before adding new ones, so markers never pile up.
        if (drawCount != -1) {
            mBaiduMap.clear();
        }
        drawCount++;
        Spot user = baidubean.getUserMarkerCorrdinate();
        Spot enginner = baidubean.getEngineerMarkerCorrdinate();
        // All options are built before the presence checks, so marker bitmaps are rendered even
        // for points that end up not drawn.
        MapStatusUpdate useStatusUpdate = getMapStatusUpdate(baidubean, USER_TYPE);
        MapStatusUpdate enginnerStatusUpdate = getMapStatusUpdate(baidubean, ENGINNER_TYPE);
        OverlayOptions circleOverlayOptions = getCircleOptions(baidubean);
        OverlayOptions userOverlayOptions = getOverlayOptions(baidubean, USER_TYPE);
        OverlayOptions enginnerOverlayOptions = getOverlayOptions(baidubean, ENGINNER_TYPE);
        // A Spot whose latitude or longitude is exactly 0 counts as absent. With a user point, the
        // code draws the circle if radius > 0, the user marker, and the engineer marker if that
        // point is present, then moves the camera to the user. With only an engineer point, it
        // draws that marker and moves the camera there. With neither point, the map is left
        // cleared.
        if (user.getLongitude() != 0 && user.getLatitude() != 0) {
            if (baidubean.getRadius() > 0) {
                mBaiduMap.addOverlay(circleOverlayOptions);
            }
            mBaiduMap.addOverlay(userOverlayOptions);
            if (enginner.getLongitude() != 0 && enginner.getLatitude() != 0) {
                mBaiduMap.addOverlay(enginnerOverlayOptions);
            }
            mBaiduMap.setMapStatus(useStatusUpdate);
        } else if (enginner.getLongitude() != 0 && enginner.getLatitude() != 0) {
            mBaiduMap.addOverlay(enginnerOverlayOptions);
            mBaiduMap.setMapStatus(enginnerStatusUpdate);
        }

    }


    private void hideBaidulogo() {
        // 隐藏百度logo
        View child = null;
        int childCount = mMapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mMapView.getChildAt(i);
            if (childAt instanceof ZoomControls) {
                child = childAt;
                break;
            }
        }
        if (child != null) {
            child.setVisibility(View.GONE);
        }
        View child2 = null;
        int childCount2 = mMapView.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            View childAt = mMapView.getChildAt(i);
            if (childAt instanceof ZoomControls) {
                child2 = childAt;
                break;
            }
        }
        if (child2 != null) {
            child2.setVisibility(View.GONE);
        }
        // The compass is turned on, the SDK's zoom buttons are hidden, and the child at index 1 of
        // the MapView is removed outright.
        mBaiduMap.getUiSettings().setCompassEnabled(true);
        mMapView.showZoomControls(false);
        mMapView.removeViewAt(1);

    }


    /**
     * Delegates to the Baidu SDK; the double result is autoboxed into a Double.
     */
    public Double getDistance(LatLng latLng1, LatLng latLng2) {
        return DistanceUtil.getDistance(latLng1, latLng2);
    }


    /**
     * 以用户坐标为圆心的范围圆
     */
    private OverlayOptions getCircleOptions(Baidubean baidubean) {
        LatLng userLatLng = getLatLng(baidubean, USER_TYPE);
        // The fill is ARGB with alpha 0x1A (26 of 255, about 10% opaque), and the zero-width
        // stroke leaves no outline. The radius is cast to int, so a fractional value such as
        // 1500.9 becomes 1500.
        return new CircleOptions().fillColor(0x1A0F81FF)
                .center(userLatLng)
                .stroke(new Stroke(0, 0))
                .radius((int) baidubean.getRadius());
    }

    /**
     * @param type 标记类型，决定使用的图标
     */
    private OverlayOptions getOverlayOptions(Baidubean baidubean, int type) {
        // Both label views are inflated and rendered to bitmaps on each call, whichever type is
        // asked for.
        Bitmap enginnerBitmap = ScreenUtils.getViewBitmap(getView(baidubean, ENGINNER_TYPE));
        Bitmap userBitmap = ScreenUtils.getViewBitmap(getView(baidubean, USER_TYPE));
        BitmapDescriptor enginnerRed = BitmapDescriptorFactory.fromResource(R.mipmap.location_red);
        BitmapDescriptor userHome = BitmapDescriptorFactory.fromResource(R.mipmap.location_home);
        BitmapDescriptor enginnerBitmapResource = BitmapDescriptorFactory.fromBitmap(enginnerBitmap);
        BitmapDescriptor useBitmapResource = BitmapDescriptorFactory.fromBitmap(userBitmap);
        // An empty or null name falls back to the stock pin resource; otherwise the rendered label
        // view becomes the icon.
        if (type == USER_TYPE) {
            if (TextUtils.isEmpty(baidubean.getUserMarkName())) {
                return new MarkerOptions()
                        .position(getLatLng(baidubean, USER_TYPE))
                        .icon(userHome);
            } else {
                return new MarkerOptions()
                        .position(getLatLng(baidubean, USER_TYPE))
                        .icon(useBitmapResource);
            }

        } else if (type == ENGINNER_TYPE) {
            if (TextUtils.isEmpty(baidubean.getEngineerMarkerName())) {
                return new MarkerOptions()
                        .position(getLatLng(baidubean, ENGINNER_TYPE))
                        .icon(enginnerRed);
            } else {
                return new MarkerOptions()
                        .position(getLatLng(baidubean, ENGINNER_TYPE))
                        .icon(enginnerBitmapResource);
            }

        }
        return null;
    }

    private MapStatusUpdate getMapStatusUpdate(Baidubean baidubean, int type) {

        LatLng latLng = getLatLng(baidubean, type);
        // Zoom is cast to int before the status is built, so a fractional level such as 16.7
        // becomes zoom 16.
        int zoomLevel = (int) baidubean.getZoomLevel();
        return MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoomLevel).build());
    }

    /**
     * Builds a fresh LatLng from the chosen Spot on each call; it does no zero-coordinate check,
     * so callers do that.
     */
    private LatLng getLatLng(Baidubean baidubean, int type) {
        Spot user = baidubean.getUserMarkerCorrdinate();
        Spot enginner = baidubean.getEngineerMarkerCorrdinate();
        if (type == USER_TYPE) {
            return new LatLng(user.getLatitude(), user.getLongitude());
        } else if (type == ENGINNER_TYPE) {
            return new LatLng(enginner.getLatitude(), enginner.getLongitude());
        }
        return null;
    }

    /**
     * 通过type 确认是工程师还是用户的Makerview
     */
    private View getView(Baidubean baidubean, int type) {
        // The view is inflated without a parent because it is only rendered to a bitmap. Both
        // branches style the name label the same way: a size from ScreenUtils.getSize(context, 26)
        // applied as raw pixels, the opaque color 0xFF333333, and bold.
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewByType = null;
        if (type == USER_TYPE) {

            viewByType = inflater.inflate(R.layout.view_map_location_user_marker, null);
            TextView locationMapName = viewByType.findViewById(R.id.location_map_marker_name);
            locationMapName.setText(baidubean.getUserMarkName());
            locationMapName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ScreenUtils.getSize(context, 26));
            locationMapName.setTextColor(0xFF333333);
            locationMapName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (type == ENGINNER_TYPE) {
            viewByType = inflater.inflate(R.layout.view_map_location_enginner_marker, null);
            TextView locationMapName = viewByType.findViewById(R.id.location_map_marker_name);
            locationMapName.setText(baidubean.getEngineerMarkerName());
            locationMapName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ScreenUtils.getSize(context, 26));
            locationMapName.setTextColor(0xFF333333);
            locationMapName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        return viewByType;
    }

    private void initView() {
        // Must run after layout inflation, since R.id.mapview lives in that layout, and mBaiduMap
        // must be set before hideBaidulogo uses it.
        mMapView = findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        hideBaidulogo();
    }
}
