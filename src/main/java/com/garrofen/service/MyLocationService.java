/*
 * Bound service that starts the Baidu location client when created and again on each start().
 * Every fix is turned into a Spot, saved through SharedPreManager and announced on EventBus. Its
 * two static helpers also serve MyLocationService1, so both services build clients and save fixes
 * the same way.
 */
package com.garrofen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garrofen.bean.Spot;
import com.garrofen.common.SharedPreManager;
import com.garrofen.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 单次定位服务：绑定时（onCreate）和每次start()各定位一次，结果存入SharedPreManager后发"SuccessLocation"
 */
public class MyLocationService extends Service implements BDLocationListener {

    private LocationClient locationClient;

    public class MyBinder extends Binder {
        public MyLocationService getService() {
            return MyLocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = newLocationClient(this, this);
        // Starts locating at once, so binding the service is enough to get a first fix.
        start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh binder each time; its getService lets the bound caller call start and stop
        // directly.
        return new MyBinder();
    }

    public void start() {
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        saveLocation(this, location);
        // Posted after saving, so subscribers that read SharedPreManager see the new fix.
        EventBus.getDefault().post("SuccessLocation");
    }

    // 两个定位服务共用：百度经纬度、地址和POI
    static LocationClient newLocationClient(Context context, BDLocationListener listener) {
        LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        // The listener is registered here, so each fix from this client reaches the given
        // service's onReceiveLocation.
        client.registerLocationListener(listener);
        return client;
    }

    // 定位结果存为Spot：地址=省+市+区+街道，名称=第一个POI，经纬度都不为0才算成功
    static void saveLocation(Context context, BDLocation location) {
        Spot spot = new Spot();
        spot.setLatitude(location.getLatitude());
        spot.setLongitude(location.getLongitude());
        spot.setAddress(location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet());
        // With an empty POI list, the name stays null.
        if (!location.getPoiList().isEmpty()) {
            spot.setName(location.getPoiList().get(0).getName());
        }
        // For example, latitude 39.9 with longitude 0 gives success false, even though the address
        // may be filled.
        spot.setSuccess(location.getLatitude() != 0 && location.getLongitude() != 0);
        LogUtils.d("定位结果:" + location.getLocType() + " " + spot.getLatitude() + "," + spot.getLongitude() + " " + spot.getAddress());
        SharedPreManager.saveLocationInformation(context, spot);
    }
}
