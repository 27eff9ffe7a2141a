// Stand-in for the Baidu location SDK's LocationClient: a device stand-in. The fix is Android's last
// known location (GPS provider, then network), taken as bd09ll without conversion; province, city,
// district and street come from the nearest gazetteer place, POIs from the places within 1 km.
// Each start()/requestLocation() answers once, on the main thread after FIX_DELAY ms (a device takes a
// moment for a fix, the SDK answers well after the call), unless stop() came first.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final long FIX_DELAY = 500;
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * Ignored; the SDK applies scan span, coordinate type and the rest.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        }, FIX_DELAY);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        location.locType = 61;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                location.locType = 161;
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        if (fix == null) {
            location.locType = 62;
            return location;
        }
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
        Gazetteer.Place p = Gazetteer.nearest(point);
        if (p != null) {
            location.province = p.province;
            location.city = p.city;
            location.district = p.area;
            location.street = p.street;
        }
        for (Gazetteer.Place near : Gazetteer.near(point, 1000)) location.poiList.add(new Poi(near.name));
        return location;
    }
}
