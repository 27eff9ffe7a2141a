/*
 * Bound service that keeps locating while it lives. onCreate starts the client and a main-thread
 * Handler loop that calls requestLocation every 3000 ms, and onDestroy cancels the loop and stops
 * the client. Each fix is saved like MyLocationService's but announced as "SuccessLocation2".
 */
package com.garrofen.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 持续定位服务：绑定时（onCreate）开始，每3秒定位一次，结果存入SharedPreManager后发"SuccessLocation2"
 */
public class MyLocationService1 extends Service implements BDLocationListener {

    private static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClient locationClient;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            locationClient.requestLocation();
            // Reposting itself keeps the loop going until stopTimer removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public class MyBinder extends Binder {
        public MyLocationService1 getService() {
            return MyLocationService1.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = MyLocationService.newLocationClient(this, this);
        startTimer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    public void startTimer() {
        // Removing any pending tick first means that calling startTimer twice still leaves a
        // single loop.
        handler.removeCallbacks(tick);
        locationClient.start();
        // The first requestLocation call comes 3000 ms after the client starts.
        handler.postDelayed(tick, INTERVAL);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        locationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        MyLocationService.saveLocation(this, location);
        EventBus.getDefault().post("SuccessLocation2");
    }
}
