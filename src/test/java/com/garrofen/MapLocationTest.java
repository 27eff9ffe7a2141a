/*
 * Robolectric tests of the Baidu map view and of JSBridgeModule's location and search methods, run
 * through the React host after MainActivity is launched. Map tests create RNTBaiduMap views, send
 * canvasBaiduMapView through the bridge and render each map's overlays and status as one line of
 * text via drawn. Location tests set permissions, GPS state and the last known fix on the shadow
 * LocationManager through device, and pre-bind the location service through bound. They then
 * advance looper time in result until the promise settles; a rejection comes back as "!message".
 * Continuous updates are read from the JS events the host recorded.
 */
package com.garrofen;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.*;
import android.location.*;
import android.os.Looper;

import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.*;
import com.facebook.react.bridge.*;
import com.garrofen.manager.baidumap.BaiduMapView;
import com.garrofen.service.*;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {
    /**
     * Rejection messages for a missing location permission and for GPS switched off.
     */
    private static final String DENIED = "为保证正常运行,请授予定位权限", GPS_OFF = "GPS未开，请检查";
    private MainActivity activity;
    private ReactNativeHost h;
    /**
     * Map views in creation order, so the first can be inspected by reflection and later dropped.
     */
    private final List<BaiduMapView> views = new ArrayList<>();

    @Before
    public void setUp() {
        activity = TestApp.launch(MainActivity.class, null, true);
        h = ((ReactApplication) TestApp.app()).getReactNativeHost();
    }

    @Test
    public void canvasDrawsOnMapsMadeBeforeAndAfter() throws Exception {
        BaiduMap before = map(Map.of("userMarkName", "张三", "userMarkerCorrdinate", Map.of("latitude", 39.9, "longitude", 116.3),
                "engineerMarkerName", "李四", "radius", 800, "zoomLevel", 15));
        StringBuilder props = new StringBuilder();
        // Reads the view's private prop fields by reflection, each followed by a space, then
        // appends the user longitude.
        for (String f : "userMarkName engineerMarkerName radius zoomLevel".split(" ")) props.append(ReflectionHelpers.<Object>getField(views.get(0), f)).append(' ');
        assertEquals("张三 李四 800 15 116.3", props + "" + ReflectionHelpers.<LatLng>getField(views.get(0), "userLatLng").longitude);
        // Canvas a 500 m circle around the user with two named markers; the map made before the
        // call shows it.
        canvas("39.989,116.317", "用户", "39.9846,116.3221", "工程师", 500);
        String drawn = "circle500 39.989,116.317; label 39.989,116.317; label 39.9846,116.3221; at 39.989,116.317 z16.0";
        assertEquals(drawn, drawn(before));
        // A map created after the canvas call gets the same overlays and camera.
        BaiduMap after = map(Map.of());
        assertEquals(drawn, drawn(after));
        h.dropView("RNTBaiduMap", views.get(0));
        // After the first view is dropped, an empty canvas clears only the remaining map, and the
        // dropped one keeps its drawing.
        canvas(null, null, null, null, 500);
        assertEquals(drawn, drawn(before));
        assertTrue(after.getOverlays().isEmpty());
    }

    @Test
    public void canvasUnnamedUserEngineerOnlyNothing() throws Exception {
        BaiduMap m = map(Map.of());
        // A user with an empty name gets the home icon instead of a label, and radius 0 draws no
        // circle.
        canvas("39.989,116.317", "", null, null, 0);
        assertEquals("location_home 39.989,116.317; at 39.989,116.317 z16.0", drawn(m));
        // With only an engineer point, a red marker is drawn and the camera centres on it, with no
        // circle despite radius 500.
        canvas(null, null, "39.9846,116.3221", null, 500);
        assertEquals("location_red 39.9846,116.3221; at 39.9846,116.3221 z16.0", drawn(m));
        canvas(null, null, null, null, 500);
        assertTrue(m.getOverlays().isEmpty());
    }

    @Test
    public void getCurrentLocation() throws Exception {
        device(true, true);
        assertEquals(Map.of("latitude", "39.989", "longitude", "116.317", "address", "北京市北京市海淀区中关村大街", "name", "海龙大厦"),
                result(bound("getCurrentLocation", MyLocationService.class)));
    }

    @Test
    public void startUpdatingLocationUntilStopped() throws Exception {
        device(true, true);
        bound("startUpdatingLocation", MyLocationService1.class);
        // Advancing 6.6 s of looper time yields three update events.
        idle(6600);
        TestApp.waitFor(() -> events().size() == 3);
        assertEquals("39.989", events().get(0).get("latitude"));
        js("stopUpdatingLocation");
        // After stopUpdatingLocation, a further 10 s produces no new event.
        idle(10000);
        Thread.sleep(300);
        assertEquals(3, events().size());
    }

    @Test
    public void locationDeniedGpsOffNoFix() throws Exception {
        // Without permission, getCurrentLocation rejects and startUpdatingLocation sends an error
        // event instead of a location.
        assertEquals("!" + DENIED, answer("getCurrentLocation"));
        js("startUpdatingLocation");
        assertEquals(Map.of("locationError", true, "message", DENIED), events().get(0));
        js("stopUpdatingLocation");
        // Permission granted but GPS off and no fix gives the GPS message for both a one-off
        // request and updates.
        device(false, false);
        assertEquals("!" + GPS_OFF, result(bound("getCurrentLocation", MyLocationService.class)));
        bound("startUpdatingLocation", MyLocationService1.class);
        idle(1000);
        TestApp.waitFor(() -> events().size() == 2);
        assertEquals(Map.of("locationError", true, "message", GPS_OFF), events().get(1));
        // GPS on but no known fix gives the location-failed rejection.
        device(true, false);
        assertEquals("!定位失败，请检测", answer("getCurrentLocation"));
    }

    @Test
    public void getLocationPoiList() throws Exception {
        device(true, true);
        List<?> poi = poi(bound("getLocationPoiList", MyLocationService.class));
        assertEquals(3, poi.size());
        assertEquals(Map.of("name", "海龙大厦", "address", "海淀区中关村大街1号", "latitude", 39.989446, "longitude", 116.317101), poi.get(0));
    }

    // A POI request that fails or finds nothing settles, and the next current-location request is answered as one.
    @Test
    public void locationPoiFailedOrNothingNear() throws Exception {
        assertEquals("!" + DENIED, answer("getLocationPoiList"));
        device(true, true);
        assertEquals("39.989", latitude(bound("getCurrentLocation", MyLocationService.class)));
        // GPS off makes the POI request fail; the getCurrentLocation call after it must still be
        // answered.
        device(false, true);
        assertEquals("!" + GPS_OFF, answer("getLocationPoiList"));
        device(true, true);
        assertEquals("39.989", latitude(js("getCurrentLocation")));
        // A fix far from the known places makes the POI search come back as "null", and the next
        // current-location request reports latitude 30.0.
        Location far = new Location(GPS_PROVIDER);
        far.setLatitude(30);
        far.setLongitude(100);
        shadowOf((LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(GPS_PROVIDER, far);
        assertEquals("null", answer("getLocationPoiList"));
        assertEquals("30.0", latitude(js("getCurrentLocation")));
    }

    private Object latitude(PromiseImpl p) throws Exception {
        return this.<Map<?, ?>>result(p).get("latitude");
    }

    @Test
    public void getGeoCodeWithAddress() throws Exception {
        assertEquals(Map.of("latitude", "39.989446", "longitude", "116.317101"), answer("getGeoCodeWithAddress", address("1号")));
    }

    @Test
    public void getPoiListWithAddress() throws Exception {
        assertEquals(Map.of("name", "鼎好大厦", "address", "海淀区中关村大街3号", "latitude", 39.98839, "longitude", 116.317373),
                poi(js("getPoiListWithAddress", address("3号"))).get(0));
    }

    @Test
    public void getCitySearchPoiListWithAddress() throws Exception {
        List<?> poi = poi(js("getCitySearchPoiListWithAddress", Map.of("city", "上海市", "detailAdress", "南京东路")));
        assertEquals(2, poi.size());
        assertEquals("上海市第一百货商店", ((Map<?, ?>) poi.get(0)).get("name"));
    }

    @Test
    public void getReverseGeoCodeWithLatitude() throws Exception {
        Map<?, ?> r = answer("getReverseGeoCodeWithLatitude", Map.of("latitude", "31.2412", "longitude", "121.4830"));
        assertEquals("上海市第一百货商店", ((Map<?, ?>) ((List<?>) r.remove("poiList")).get(0)).get("name"));
        assertEquals(Map.of("address", "上海市黄浦区南京东路800号", "province", "上海市", "city", "上海市", "district", "黄浦区",
                "street", "南京东路", "streetNumber", "800号"), r);
    }

    @Test
    public void getDistance() throws Exception {
        // The two points should be about 1,067,000 apart, with a tolerance of 5,000.
        assertEquals(1067000, (Double) answer("getDistance", Map.of("latitude1", "39.915063", "longitude1", "116.403853",
                "latitude2", "31.245284", "longitude2", "121.497119")), 5000);
    }

    @Test
    public void searchUnknownNothingNoAddressSamePoint() throws Exception {
        Map<String, String> mars = Map.of("city", "北京市", "detailAdress", "火星基地");
        // An address the geocoder cannot place rejects both the geocode and the POI search.
        assertEquals("!根据详细地址转经纬度转换失败", answer("getGeoCodeWithAddress", mars));
        assertEquals("!根据详细地址转经纬度转换失败", answer("getPoiListWithAddress", mars));
        assertEquals("null", answer("getCitySearchPoiListWithAddress", Map.of("city", "上海市", "detailAdress", "火星基地")));
        // A missing detailAdress rejects and also toasts the same message.
        assertEquals("!没有提供地址信息", answer("getCitySearchPoiListWithAddress", Map.of("city", "上海市")));
        assertEquals("没有提供地址信息", ShadowToast.getTextOfLatestToast());
        assertEquals("!没有提供地址信息", answer("getPoiListWithAddress", Map.of("city", "北京市")));
        // Two identical points reject as a distance failure rather than resolving 0.
        assertEquals("!计算距离失败", answer("getDistance", Map.of("latitude1", "39.9", "longitude1", "116.3", "latitude2", "39.9", "longitude2", "116.3")));
    }

    private void canvas(String u, String uname, String e, String ename, int radius) throws Exception {
        // Coordinates missing from the canvas call are sent as empty maps; a name is added only
        // when non-null, so null omits the key while "" sends an empty name.
        Map<String, Object> p = new HashMap<>(Map.of("radius", radius, "zoomLevel", 16, "userMarkerCorrdinate", ll(u), "engineerMarkerCorrdinate", ll(e)));
        if (uname != null) p.put("userMarkName", uname);
        if (ename != null) p.put("engineerMarkerName", ename);
        js("canvasBaiduMapView", p);
    }

    /**
     * Splits "lat,lng" into a latitude and longitude map; for example "39.9,116.3" gives latitude
     * "39.9" and longitude "116.3".
     */
    private static Map<String, String> ll(String s) {
        return s == null ? Map.of() : Map.of("latitude", s.split(",")[0], "longitude", s.split(",")[1]);
    }

    /**
     * Creates a map view through the host, keeps it in views and returns the BaiduMap of its
     * mapview child.
     */
    private BaiduMap map(Map<String, ?> props) throws Exception {
        views.add((BaiduMapView) h.createView("RNTBaiduMap", activity, props));
        return ((MapView) views.get(views.size() - 1).findViewById(R.id.mapview)).getMap();
    }

    /**
     * A marker without an icon is taken as a circle; a bitmap icon is written as label, and a
     * resource icon by its resource name. The map's target and zoom come last, for example
     * "circle500 39.989,116.317; at 39.989,116.317 z16.0".
     */
    private String drawn(BaiduMap m) {
        StringBuilder sb = new StringBuilder();
        for (OverlayOptions o : m.getOverlays()) {
            BitmapDescriptor i = o instanceof MarkerOptions ? ((MarkerOptions) o).getIcon() : null;
            sb.append(i == null ? "circle" + ((CircleOptions) o).getRadius() + at(((CircleOptions) o).getCenter())
                    : (i.getBitmap() != null ? "label" : activity.getResources().getResourceEntryName(i.getResourceId())) + at(((MarkerOptions) o).getPosition())).append("; ");
        }
        return sb + "at" + at(m.getMapStatus().target) + " z" + m.getMapStatus().zoom;
    }

    private static String at(LatLng p) {
        return " " + p.latitude + "," + p.longitude;
    }

    /**
     * Always grants both location permissions; gps sets the GPS provider state, and fix sets the
     * last known location to 39.989,116.317.
     */
    private void device(boolean gps, boolean fix) {
        shadowOf(TestApp.app()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, gps);
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(39.989);
        l.setLongitude(116.317);
        if (fix) shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, l);
    }

    /** The service is made ready to bind, as the system would create it. */
    private PromiseImpl bound(String method, Class<? extends Service> service) throws Exception {
        Service s = Robolectric.buildService(service).create().get();
        // Registers the service's binder so a bindService for that component connects to this
        // instance.
        shadowOf(TestApp.app()).setComponentNameAndServiceForBindService(new ComponentName(TestApp.app(), service), s.onBind(null));
        return js(method);
    }

    private PromiseImpl js(String method, Object... args) throws Exception {
        return h.callMethod("JSBridgeModule", method, args);
    }

    private <T> T answer(String method, Object... args) throws Exception {
        return result(js(method, args));
    }

    /** Lets the fix and the search replies arrive; a map reply as a HashMap, a rejection as "!message". */
    @SuppressWarnings("unchecked")
    private <T> T result(PromiseImpl p) throws Exception {
        // Advances one second of main-looper time for the fix and search callbacks, then waits for
        // the promise to settle.
        idle(1000);
        TestApp.waitFor(p::isSettled);
        // A rejection with message m becomes "!m", and a ReadableMap value becomes a HashMap; any
        // other value is returned as is.
        return (T) (p.rejected ? "!" + p.message : p.value instanceof ReadableMap ? ((ReadableMap) p.value).toHashMap() : p.value);
    }

    private List<?> poi(PromiseImpl p) throws Exception {
        return (List<?>) this.<Map<?, ?>>result(p).get("poi");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<Map<?, ?>> events() {
        List<Map<?, ?>> out = new ArrayList<>();
        // Each recorded JS event's locationData map, in the order sent.
        for (var e : h.getReactContext().jsEvents) out.add((Map<?, ?>) ((ReadableMap) e.second).toHashMap().get("locationData"));
        return out;
    }

    /**
     * A Beijing Haidian address map whose only varying part is the detail.
     */
    private static Map<String, String> address(String detail) {
        return Map.of("province", "北京市", "city", "北京市", "district", "海淀区", "street", "中关村大街", "detailAdress", detail);
    }
}
