/*
 * Bridges React Native JavaScript to native Android features: session changes (role switch,
 * re-login, logout), a version check with update dialogs, video compression and upload,
 * signature-canvas and map-canvas events, screenshots, one-shot and continuous location,
 * geocoding, POI search, distance and Alipay payment. Most calls are asynchronous: a @ReactMethod
 * stores its Promise in a field and often sets a routing flag (isPoi, isCityPoi, isAddPoiList),
 * and a later SDK listener callback or EventBus event reads that flag to decide which stored
 * promise to settle. Location comes from bound services whose outcome returns as the string events
 * "SuccessLocation" (one-shot, settles promises) and "SuccessLocation2" (continuous, emitted to JS
 * as "LocationEventReminder" events). Each request kind keeps a single promise field, so a second
 * call made before the first completes takes over that field.
 */
package com.garrofen.module;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.ibeiliao.badgenumberlibrary.BadgeNumberManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garrofen.activity.LoginActivity;
import com.garrofen.base.BaseModule;
import com.garrofen.bean.Spot;
import com.garrofen.bean.UserBean;
import com.garrofen.bean.VersionInfoBean;
import com.garrofen.cache.ACache;
import com.garrofen.common.SharedPreManager;
import com.garrofen.dialog.MyUpdateNotifier;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.net.RxOK.rx.ResultSubscriber;
import com.garrofen.net.RxOkHttp;
import com.garrofen.popupwindow.UpdataPopupView;
import com.garrofen.service.MyLocationService;
import com.garrofen.service.MyLocationService1;
import com.garrofen.util.ActivityUtils;
import com.garrofen.util.LatLngUtil;
import com.garrofen.util.LogUtils;
import com.garrofen.util.PackageUtils;
import com.garrofen.util.ScreenUtils;
import com.garrofen.util.StringUtils;
import com.garrofen.zfb.PayResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.impl.DefaultDownloadNotifier;
import org.lzh.framework.updatepluginlib.impl.DefaultInstallNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One instance is registered as the listener for the location client, the geocoder and the POI
 * search, so every map SDK callback below is routed by this module's flags rather than by
 * per-request objects.
 */
public class JSBridgeModule extends BaseModule implements BDLocationListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    /**
     * The React context, kept to read and write SharedPreManager data, build intents and reach the
     * current activity through context.getCurrentActivity().
     */
    private ReactApplicationContext context;
    private LocationClient locationClient;
    /**
     * Static, so every module instance shares one coder; getGeoCoder destroys the previous one and
     * creates a fresh coder for each geocode or reverse-geocode request.
     */
    private static GeoCoder geoCoder;
    /**
     * Stays null until initPoiSearch runs, which happens in initService when isPoi is set and in
     * getCitySearchPoiListWithAddress; searchNearbyProcess and onGetPoiResult both use it.
     */
    private PoiSearch mPoiSearch = null;
    /**
     * Set by getLocationPoiList, so a successful one-shot location starts a nearby POI search
     * instead of resolving promise_CurrentLocation; reset once a POI reply or failure is
     * delivered.
     */
    private boolean isPoi;
    // Poi查询参数
    private String keyword = "";
    /**
     * Search radius and paging for searchNearbyProcess; loadIndex stays 0 and pageSize 20 in this
     * class, so every search asks only for the first page of up to 20 results.
     */
    private int radius = 300;
    private int loadIndex = 0;
    private int pageSize = 20;


    /**
     * Set only by getCitySearchPoiListWithAddress; onGetPoiResult checks it before isPoi, so a
     * city search reply goes to promise_cityPoiList.
     */
    private boolean isCityPoi;
    /**
     * Each promise field holds the promise from the latest call of its matching method until a
     * callback settles it; reLogin's promise is resolved from the "onrelogin" EventBus event.
     */
    private Promise promise_reLogin;
    private Promise promise_CurrentLocation;
    private Promise promise_LocationPoi;
    private Promise promise_GeoCodeWithAddress;
    private Promise promise_cityPoiList;
    private Promise promise_ReverseGeoCodeWithLatitude;
    /**
     * Filled by conn once the bind completes; initService calls start() on it directly when it is
     * already bound.
     */
    private MyLocationService myLocationService;
    private boolean startService;
    /**
     * Set by getPoiListWithAddress, it makes the geocode success path chain into a reverse geocode
     * and makes both geocode callbacks answer promise_addPoiList.
     */
    private boolean isAddPoiList;
    private Promise promise_addPoiList;


    public JSBridgeModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this);
    }


    public void unregister(){
        EventBus.getDefault().unregister(this);
    }


    /**
     * Copies the stored user and replaces only type and token, keeping the other fields. The badge
     * is reset and notifications are cleared whatever the role. The promise resolves true.
     */
    @ReactMethod
    public void switchRolesType(ReadableMap data, Promise promise) {
        //不管什么角色，只要操作了就刷新一下
        BadgeNumberManager.from(context).setBadgeNumber(0);
        JPushInterface.clearAllNotifications(getCurrentActivity());
        // optString gives "" for a missing key, so a call without "token" or "type" stores empty
        // strings instead of leaving the previous values.
        String new_token = optString(data, "token");
        String new_type = optString(data, "type");
        LogUtils.d("new_type:" + new_type);
        // Only type and token come from JS; id, username, status, types and the first-login flag
        // are copied from the stored user, so other stored fields are not carried into newBean.
        UserBean bean = SharedPreManager.getUserInformation(context);
        UserBean newBean = new UserBean();
        newBean.setId(bean.getId());
        newBean.setUsername(bean.getUsername());
        newBean.setStatus(bean.getStatus());
        newBean.setType(new_type);
        newBean.setToken(new_token);
        newBean.setTypes(bean.getTypes());
        newBean.setFirstLoginFlag(bean.getFirstLoginFlag());
        LogUtils.d(newBean.toString());
        // The token is written both on its own and inside the saved user bean, so either lookup
        // sees the new value.
        SharedPreManager.setToken(context, new_token);
        SharedPreManager.saveUserInformation(context, newBean);
        promise.resolve(true);
    }


    /**
     * Resolves with the version name string; an empty result rejects through getSendMessage2RN
     * with code "0" and the message also placed in userInfo.
     */
    @ReactMethod
    public void getVersion(Promise promise) {
        String versionName = PackageUtils.getVersionName(getCurrentActivity()); // 获取版本名称
        LogUtils.d("version_name:" + versionName);
        if (!TextUtils.isEmpty(versionName)) {
            promise.resolve(versionName);
        } else {
            getSendMessage2RN(promise, "获取版本信息失败");
        }
    }


    /**
     * Starts false and is set true when the version endpoint errors or returns a non-zero code, or
     * when the update parser finds no newer version; nothing sets it back, so later versionCheck
     * calls go straight to the dialog.
     */
    private boolean isShowDialog = false;
    private int versionCode = 0;

    /**
     * Before isShowDialog is set, this makes a network probe through MyNetVersionCode, which
     * either runs checkUpdate or falls back to the dialog; after that it only posts "showDialog",
     * which onEventAsync moves onto the main thread.
     */
    @ReactMethod
    public void versionCheck() {
        LogUtils.d("执行versionCheck");
        LogUtils.d("isShowDialog:" + isShowDialog);
        if (isShowDialog) {
            EventBus.getDefault().post("showDialog");
        } else {
            // The URL is built from the host saved in SharedPreManager plus fixed package and os
            // query parameters, the same endpoint checkUpdate later configures.
            MyNetVersionCode(SharedPreManager.getHOST(context) + "/engineer/app/version?packageName=com.garrofen&os=android");
        }
        LogUtils.d("执行完versionCheck");
    }

    /**
     * Builds views, so it must run on the main thread; the only caller here is the Handler post in
     * onEventAsync's "showDialog" branch.
     */
    private void showDialog() {
        XPopup.get(getCurrentActivity())
                .asCustom(new UpdataPopupView(getCurrentActivity()))
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .show();
    }


    /**
     * The promise is stored first and resolved only when LoginActivity's flow posts "onrelogin";
     * the early return below leaves it pending while the login screen is already flagged as shown.
     */
    @ReactMethod
    public void reLogin(Promise promise) {
        this.promise_reLogin = promise;
        LogUtils.d("开始执行reLogin");
        // ACache holds the "isShowLoginActivityKey" flag as a string; only the exact value "true"
        // skips launching a second login screen.
        if ("true".equals(ACache.get(getCurrentActivity()).getAsString("isShowLoginActivityKey"))) {
            return;
        }
        // The previous user is read before the current one is cleared so its username and type can
        // be passed to the login screen as extras; both extras become "" when there is no previous
        // user.
        UserBean oldBean = SharedPreManager.getOldUserInformation(context);
        SharedPreManager.saveUserInformation(context, null);
        // Setting an empty JPush alias detaches push delivery from the signed-out user.
        JPushInterface.setAlias(getCurrentActivity(), "", null);
        Intent intent = new Intent();
        intent.putExtra("code", "reLogin");
        if (oldBean != null) {
            LogUtils.d("oldBean:oldBean!=null");
            LogUtils.d("oldBean.getUsername():" + oldBean.getUsername());
            LogUtils.d("oldBean.getType():" + oldBean.getType());
            intent.putExtra("old_username", oldBean.getUsername());
            intent.putExtra("old_type", oldBean.getType());
        } else {
            LogUtils.d("oldBean:null");
            intent.putExtra("old_username", "");
            intent.putExtra("old_type", "");
        }
        intent.setClass(getCurrentActivity(), LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the caller context is not an
        // activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getCurrentActivity().startActivity(intent);
        LogUtils.d("getCurrentActivity()：" + getCurrentActivity());
        LogUtils.d("执行完reLogin");
    }

    /**
     * 登出
     */
    @ReactMethod
    public void logout() {
        // Clears the stored user, unread count, launcher badge, push alias and notifications,
        // opens LoginActivity, then closes MainActivity through ActivityUtils; nothing is returned
        // to JS.
        LogUtils.d("开始执行logout");
        Intent intent = new Intent();
        intent.setClass(getCurrentActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SharedPreManager.saveUserInformation(context, null);
        SharedPreManager.saveUnreadNumber(context, 0);
        BadgeNumberManager.from(context).setBadgeNumber(0);
        JPushInterface.setAlias(getCurrentActivity(), "", null);
        JPushInterface.clearAllNotifications(getCurrentActivity());
        getCurrentActivity().startActivity(intent);
        ActivityUtils.killActivity("MainActivity");
        LogUtils.d("getCurrentActivity()：" + getCurrentActivity());
        LogUtils.d("执行完logout");
    }

    /**
     * RN调原生，让用户跳转到系统的应用管理设置界面，手动去开启权限。
     */
    @ReactMethod
    public void gotoSettingPermissions() {
        LogUtils.d("RX回调gotoSettingPermissions");
        // ACTION_MANAGE_APPLICATIONS_SETTINGS opens the system list of installed apps, not this
        // app's own detail page, so the user must pick the app there.
        Intent i = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        getCurrentActivity().startActivity(i);
        LogUtils.d("RX回调gotoSettingPermissions后");
    }


    /**
     * 视频压缩后上传
     *
     * @param keyMap
     */
    @ReactMethod
    public void rnUploadVideo(ReadableMap keyMap, Promise promise) throws IOException {
        // Reads filePath, url, name and contentType from the JS map; a missing key gives null, and
        // the cast to String fails if JS sent a non-string value.
        Map<String, Object> map = keyMap.toHashMap();
        String videoPath = (String) map.get("filePath");
        String upUrl = (String) map.get("url");
        String name = (String) map.get("name");
        String contentType = (String) map.get("contentType");

        // A one-element array lets the FFmpeg callback, an anonymous class, change the value the
        // timer task reads. It starts at -1 (still compressing) and takes the return code.
        int[] ffmpegCode = {-1};
        // Output goes to a fixed cache folder under this package's external data directory, named
        // by the caller-supplied name; the -y option below overwrites any file already there.
        String outVideoPath = "/sdcard/Android/data/com.garrofen/cache/" + name;
        File videoFile = new File(videoPath);
        Log.d("JSBridgeModule ", "videoFile大小:" + videoFile.length());

        // FFmpeg arguments: one thread, scale to 640x480, video bitrate 1M, 30 frames per second,
        // the superfast preset, and -y so an existing output file is replaced without a prompt.
        String cmd[] = new String[]{"-threads", "1", "-i", videoPath, "-s", "640x480", "-b:v", "1M", "-r", "30", "-preset", "superfast", "-y", outVideoPath};
        // 异步压缩，完成后在回调里标记
        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int i) {
                Log.d("JSBridgeModule ", "i大小:" + i);
                // mobile-ffmpeg reports 0 for success; any other code ends up in ffmpegCode[0] and
                // the polling task treats it as failure.
                ffmpegCode[0] = i;
            }
        });

        // 每秒检查一次压缩是否完成，完成后上传
        Timer timer = new Timer();
        // A Timer thread polls every 1000 ms from time 0, because executeAsync returns before
        // compression ends and the upload must wait for the finished file.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("JSBridgeModule ", "ffmpegCode:" + ffmpegCode[0]);
                if (ffmpegCode[0] == 0) {
                    // Cancelling first stops later ticks from starting a second upload while this
                    // run is still sending the file.
                    timer.cancel();
                    File file = new File(outVideoPath);
                    Log.d("JSBridgeModule ", "开始:" + file.length());
                    try {
                        // The compressed file is sent as the raw body of an HTTP PUT with the
                        // caller's Content-Type, copied in 1024-byte chunks.
                        URL url = new URL(upUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("PUT");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType);

                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        FileInputStream fileInputStream = new FileInputStream(file);

                        byte[] buffer = new byte[1024];
                        int bytesRead = -1;
                        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        fileInputStream.close();
                        outputStream.flush();
                        outputStream.close();

                        // getResponseCode waits for the server reply; only 200 resolves true, so
                        // other 2xx codes such as 201 or 204 resolve false.
                        int responseCode = connection.getResponseCode();
                        System.out.println("PUT Response Code :: " + responseCode);

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            promise.resolve(true);
                            System.out.println("File Uploaded Successfully");
                        } else {
                            promise.resolve(false);
                        }

                    } catch (Exception e) {
                        // Every outcome is reported by resolving a boolean, never by rejecting, so
                        // JS checks the value rather than catching.
                        promise.resolve(false);
                    }
                } else if (ffmpegCode[0] != -1) {
                    // 压缩失败
                    timer.cancel();
                    // Any code other than -1 (still running) and 0 (success) ends polling and
                    // reports false without an upload.
                    promise.resolve(false);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * RN调原生
     * 签名界面清除签名
     */
    @ReactMethod
    public void cleanCanvas() {
        // Notifies both sides of the signature screen: JS receives a "cleanCanvas" event and
        // native EventBus subscribers receive the same string.
        LogUtils.d("RX回调cleanCanvas");
        sendEvent("cleanCanvas", 2.0);
        EventBus.getDefault().post("cleanCanvas");
        LogUtils.d("RX回调cleanCanvas后");
    }

    /**
     * RN调原生
     * 签名界面保存签名
     */
    @ReactMethod
    public void saveAutograph() {
        // Same double notification as cleanCanvas: a "saveAutograph" JS event plus the EventBus
        // string for native subscribers.
        LogUtils.d("RXsaveAutograph回调");
        sendEvent("saveAutograph", 2.0);
        EventBus.getDefault().post("saveAutograph");
        LogUtils.d("RXsaveAutograph回调后");
    }

    /**
     * RN调原生
     * RN的截图demo
     */
    @ReactMethod
    public void clickScreenShot() {
        // Captures the whole window through the decor view's drawing cache; the first full-size
        // bitmap is replaced by the cropped one two lines below.
        View rootView = getCurrentActivity().getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());

        //根据实际屏幕相对375的比例来看截图的图像范围。
        double rate = (double) rootView.getWidth() / 375;
        // rate scales a layout measured on a 375-unit-wide screen to real pixels; for a
        // 1080-pixel-wide view rate is 2.88, giving crop x 79, y 259, width 922 and height 1382.
        LogUtils.d("app debug info", String.valueOf(rate));
        // The crop rectangle must fit inside the captured bitmap; with the 1080-wide example the
        // window must be at least 259 + 1382 = 1641 pixels tall, or createBitmap throws.
        bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), (int) Math.round(27.5 * rate), (int) Math.round(90 * rate), (int) Math.round(320 * rate), (int) Math.round(480 * rate));
        rootView.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            try {
                //公共图片目录下的保存路径
                String sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + System.currentTimeMillis() + ".png";
                //创建一个文件
                File file = new File(sdCardPath);
                // The file lands in the public Pictures directory, named with the current time in
                // milliseconds plus ".png", so repeated shots do not collide unless taken in the
                // same millisecond.
                FileOutputStream os = new FileOutputStream(file);
                //将bitmap压缩成为png格式的文件,并将其输出到创建好的文件中
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                // PNG is lossless, so the quality value 100 passed to compress has no effect on
                // the output.
                os.flush();
                os.close();

                Toast.makeText(getCurrentActivity(), "保存成功,存储路径:" + file, Toast.LENGTH_SHORT).show();

                //更新图库
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                // The media scanner broadcast makes the new file visible in the gallery without
                // waiting for a rescan.
                intent.setData(Uri.fromFile(new File(sdCardPath)));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Toast.makeText(getCurrentActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * RN调原生
     * 绘制画布百度地图view
     */
    @ReactMethod
    public void canvasBaiduMapView(ReadableMap params) {
        // Copies two marker coordinates, a marker name for each, radius and zoom level into one
        // JSON object, saves it, and posts a sticky event so a map view registered later still
        // receives "onCanvasBaiduMapView".
        LogUtils.d("initMap", params.toString());
        ReadableMap engineerMarkerCorrdinate;
        ReadableMap userMarkerCorrdinate;
        try {
            engineerMarkerCorrdinate = params.getMap("engineerMarkerCorrdinate");
            userMarkerCorrdinate = params.getMap("userMarkerCorrdinate");
            JSONObject JSinfo = new JSONObject();
            JSONObject engineerObject = new JSONObject();
            // optDouble2 turns a missing or empty coordinate into "0.00", so such a marker is
            // saved at 0.0, 0.0; non-numeric text throws NumberFormatException, which the
            // JSONException catch does not cover.
            engineerObject.put("latitude", Double.parseDouble(optDouble2(engineerMarkerCorrdinate, "latitude")));
            engineerObject.put("longitude", Double.parseDouble(optDouble2(engineerMarkerCorrdinate, "longitude")));
            JSinfo.put("engineerMarkerCorrdinate", engineerObject);
            JSONObject userObject = new JSONObject();
            userObject.put("latitude", Double.parseDouble(optDouble2(userMarkerCorrdinate, "latitude")));
            userObject.put("longitude", Double.parseDouble(optDouble2(userMarkerCorrdinate, "longitude")));
            JSinfo.put("userMarkerCorrdinate", userObject);
            JSinfo.put("userMarkName", params.getString("userMarkName"));
            JSinfo.put("radius", params.getDouble("radius"));
            JSinfo.put("zoomLevel", params.getDouble("zoomLevel"));
            JSinfo.put("engineerMarkerName", params.getString("engineerMarkerName"));
            SharedPreManager.saveJSinfo(context, JSinfo);
            EventBus.getDefault().postSticky("onCanvasBaiduMapView");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * RN调原生
     * 获取当前位置
     */
    @ReactMethod
    public void getCurrentLocation(Promise promise) {
        // The promise is kept in a field because both the permission answer and the location fix
        // arrive later; a grant binds or restarts MyLocationService, whose result returns as the
        // "SuccessLocation" event.
        this.promise_CurrentLocation = promise;
        LogUtils.d("获取当前位置+开始");
        // RxPermissions request emits a single Boolean that is true only when both location
        // permissions are granted.
        RxPermissions.getInstance(context).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            initService();
                        } else {
                            getSendMessage2RN(promise, "为保证正常运行,请授予定位权限");
                        }
                    }
                });
        LogUtils.d("获取当前位置+结束");
    }


    private MyLocationService1 myLocationService1;


    /**
     * Continuous updates use MyLocationService1 and report through "LocationEventReminder" events
     * rather than a promise, so a denial is also sent as an event with locationError set.
     */
    @ReactMethod
    public void startUpdatingLocation() {
        LogUtils.d("startUpdatingLocation--持续定位");

        RxPermissions.getInstance(context).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            initService1();
                        } else {
                            processLocationErrToRn("为保证正常运行,请授予定位权限");
                        }
                    }
                });
        LogUtils.d("持续定位+结束");
    }

    /**
     * Only stops the service's timer; the service stays bound, and a later startUpdatingLocation
     * calls startTimer on the same instance.
     */
    @ReactMethod
    public void stopUpdatingLocation() {
        if (this.myLocationService1 != null) {
            this.myLocationService1.stopTimer();
        }
    }


    /**
     * isPoi is set before asking for permission so the "SuccessLocation" handler chooses the
     * nearby-POI path and initService creates a PoiSearch; a denial clears the flag again.
     */
    @ReactMethod
    public void getLocationPoiList(Promise promise) {
        Log.i("getLocationPoiList", "promise_LocationPoi");
        this.promise_LocationPoi = promise;
        isPoi = true;
        RxPermissions.getInstance(context).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            initService();
                        } else {
                            getSendMessage2RN(promise, "为保证正常运行,请授予定位权限");
                            isPoi = false;
                        }
                    }
                });

    }

    /**
     * Rejects with code "0", the message as the error text, and a map whose "message" key repeats
     * it for JS code that reads userInfo.
     */
    private void getSendMessage2RN(Promise promises, String message) {
        WritableMap params = Arguments.createMap();
        params.putString("message", message);
        promises.reject("0", message, params);
    }


    /**
     * Wraps the payload under "locationData" and emits it through IntentModule as the
     * "LocationEventReminder" event, the channel continuous location uses for both fixes and
     * errors.
     */
    private void processLocationMsgToRn(final WritableMap params) {

        WritableMap locationParams = Arguments.createMap();
        locationParams.putMap("locationData", params);
        IntentModule.sendEventToRn("LocationEventReminder", locationParams);
    }




    /**
     * Error payloads carry locationError = true plus the message, so JS can tell them from fixes,
     * which hold latitude and longitude instead.
     */
    private void processLocationErrToRn(final String msg){
        WritableMap params = Arguments.createMap();
        params.putBoolean("locationError", true);
        params.putString("message", msg);
        processLocationMsgToRn(params);
    }



    /**
     * The full address is the five parts joined with no separator, for example province "A", city
     * "B", district "C", street "D", detail "E" gives "ABCDE"; the city is also passed on its own
     * to narrow the geocode.
     */
    @ReactMethod
    public void getGeoCodeWithAddress(ReadableMap map, Promise promise) {
        this.promise_GeoCodeWithAddress = promise;
        String province = optString(map, "province");
        String city = optString(map, "city");
        String district = optString(map, "district");
        String street = optString(map, "street");
        // The key is read as "detailAdress", spelled as JS must send it; a missing part becomes ""
        // and drops out of the joined address.
        String detailAddress = optString(map, "detailAdress");
        LogUtils.d("ReadableMap:province" + province);
        LogUtils.d("ReadableMap:city" + city);
        LogUtils.d("ReadableMap:district" + district);
        LogUtils.d("ReadableMap:street" + street);
        LogUtils.d("ReadableMap:detailAddress" + detailAddress);
        String address = province + city + district + street + detailAddress;
        LogUtils.d("ReadableMap:address" + address);
        getGeoCoder().geocode(new GeoCodeOption().city(city).address(address));
    }


    /**
     * Starts a two-step chain: geocode the joined address, then reverse geocode the returned point
     * in onGetGeoCodeResult, and resolve promise_addPoiList with a "poi" array in
     * onGetReverseGeoCodeResult.
     */
    @ReactMethod
    public void getPoiListWithAddress(ReadableMap map, Promise promise) {
        this.promise_addPoiList = promise;
        String province = optString(map, "province");
        String city = optString(map, "city");
        String district = optString(map, "district");
        String street = optString(map, "street");
        String detailAddress = optString(map, "detailAdress");
        LogUtils.d("ReadableMap:province" + province);
        LogUtils.d("ReadableMap:city" + city);
        LogUtils.d("ReadableMap:district" + district);
        LogUtils.d("ReadableMap:street" + street);
        LogUtils.d("ReadableMap:detailAddress" + detailAddress);
        String address = province + city + district + street + detailAddress;
        LogUtils.d("ReadableMap:address" + address);
        // Without both a city and a detail address, no geocode is started, and the promise is
        // rejected.
        if (StringUtils.isValid(city) && StringUtils.isValid(detailAddress)) {
            // Set only when a request is actually started, so a rejected call leaves the geocode
            // callbacks routing to promise_GeoCodeWithAddress.
            isAddPoiList = true;
            getGeoCoder().geocode(new GeoCodeOption().city(city).address(address));
        } else {
            getSendMessage2RN(promise, "没有提供地址信息");
        }


    }


    /**
     * Runs a keyword search for the detail address limited to the given city; the reply arrives in
     * onGetPoiResult, where isCityPoi routes it to promise_cityPoiList.
     */
    @ReactMethod
    public void getCitySearchPoiListWithAddress(ReadableMap map, Promise promise) {
        this.promise_cityPoiList = promise;
        String province = optString(map, "province");
        String city = optString(map, "city");
        String district = optString(map, "district");
        String street = optString(map, "street");
        String detailAddress = optString(map, "detailAdress");
        // Without both a city and a detail address, a toast is shown and the promise is rejected.
        if (StringUtils.isValid(city) && StringUtils.isValid(detailAddress)) {
            isCityPoi = true;
              // A fresh PoiSearch is created for every city search, and onGetPoiResult destroys it
              // after a successful reply.
              initPoiSearch();
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(detailAddress)
                    .pageNum(loadIndex)
                    .pageCapacity(pageSize)
                    .cityLimit(true));
        } else {
            Toast.makeText(getCurrentActivity(), "没有提供地址信息", Toast.LENGTH_LONG).show();
            getSendMessage2RN(promise, "没有提供地址信息");
        }
    }

    /**
     * Declared but not read in this class.
     */
    private static final int SDK_PAY_FLAG = 1;

    // 支付完成后的回调
    private Promise promise_alipay;

    /**
     * Holds the order string between aliPay and the background EventBus handler that passes it to
     * PayTask.payV2.
     */
    private String orderInfo;
    private boolean isAlipay;

    /**
     * Payment runs in three hops: this call posts "alipay", onEventAsync runs the blocking payV2
     * on a background thread and posts the result map, and alipayRunOnMainThread settles
     * promise_alipay on the main thread.
     */
    @ReactMethod
    public void aliPay(String orderInfo, Promise promise) {
        this.promise_alipay = promise;
        LogUtils.i("orderInfo", orderInfo);
        this.orderInfo = orderInfo;
        isAlipay = true;
        EventBus.getDefault().post("alipay");
    }

    /**
     * LatLngUtil builds the point from the JS map; the reverse geocode asks for page 0 with up to
     * 20 POIs, and isAddPoiList decides the reply shape in onGetReverseGeoCodeResult.
     */
    @ReactMethod
    public void getReverseGeoCodeWithLatitude(ReadableMap map, Promise promise) {
        this.promise_ReverseGeoCodeWithLatitude = promise;
        LatLng point = LatLngUtil.fromReadableMap(map);
        LogUtils.d("map:" + map.toString());
        getGeoCoder().reverseGeoCode(new ReverseGeoCodeOption().location(point).pageNum(0).pageSize(20));

    }


    /**
     * Missing or empty coordinates become 0.0 through optDouble2; a distance of zero or less
     * rejects, so two identical points, such as a call with no coordinates at all, give 0 and
     * reject instead of resolving 0.
     */
    @ReactMethod
    public void getDistance(ReadableMap map, Promise promise) {
        Double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(optDouble2(map, "latitude1")), Double.parseDouble(optDouble2(map, "longitude1"))), new LatLng(Double.parseDouble(optDouble2(map, "latitude2")), Double.parseDouble(optDouble2(map, "longitude2")))); // 获得两个点的距离
        if (distance <= 0) {
            getSendMessage2RN(promise, "计算距离失败");
        } else
            promise.resolve(distance);
        Log.d("distance:", "" + distance);
    }


    /**************************************************百度地图相关方法执行方法************************************************/
    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this name, so renaming it breaks
        // every JS caller.
        return "JSBridgeModule";
    }

    /**
     * Called by the LocationClient that initLocationClient starts; it settles
     * promise_CurrentLocation with the fix and its joined address, or rejects with a message
     * chosen from the location type.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtils.d("获取当前位置+getProvince:" + location.getProvince().toString());
        LogUtils.d("获取当前位置+回调开始");
        // A latitude or longitude of exactly 0 is treated as a failed fix rather than a real
        // position.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            WritableMap params = Arguments.createMap();
            params.putString("latitude", String.valueOf(location.getLatitude()));
            params.putString("longitude", String.valueOf(location.getLongitude()));
            String detailAdresss = getAddress(location);
            params.putString("address", detailAdresss);
            promise_CurrentLocation.resolve(params);
        } else {
            // Location types 167, 63 and 62 each select their own message; any other failing type
            // gets the generic retry message.
            String ecode=location.getLocType()==167 ? "服务器错误，请检查" :
                    location.getLocType()==63 ? "网络错误，请检查" :
                            location.getLocType()==62 ? "GPS未开，请检查" : "百度地图定位异常，请稍后重试";
            getSendMessage2RN(promise_CurrentLocation, ecode);
            LogUtils.d("获取当前位置+百度地图定位异常，请稍后重试");
        }
        // The client is set to fix every 3000 ms, so stopping here after the first callback keeps
        // it from firing again into a promise that is already settled.
        locationClient.stop();
        LogUtils.d("获取当前位置+回调结束");
    }

    /**
     * Failures reject the pending geocode promise chosen by isAddPoiList, and that flag is cleared
     * only on the add-POI path.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtils.d("GeoCodeResult:根据详细地址转经纬度转换失败");
            if (isAddPoiList) {
                getSendMessage2RN(promise_addPoiList, "根据详细地址转经纬度转换失败");
                isAddPoiList = false;
            } else {
                getSendMessage2RN(promise_GeoCodeWithAddress, "根据详细地址转经纬度转换失败");
            }
        } else {
            // The flag stays set while chaining into the reverse geocode so
            // onGetReverseGeoCodeResult also takes the add-POI branch and resolves
            // promise_addPoiList.
            if (isAddPoiList) {
                LatLng point = result.getLocation();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                getGeoCoder().reverseGeoCode(reverseGeoCodeOption.location(point));
            } else {
                WritableMap params = Arguments.createMap();
                // Coordinates are sent as strings here, while the "poi" arrays built in the POI
                // callbacks use numbers.
                params.putString("latitude", "" + result.getLocation().latitude);
                params.putString("longitude", "" + result.getLocation().longitude);
                LogUtils.d("GeoCodeResult+latitude:" + result.getLocation().latitude);
                LogUtils.d("GeoCodeResult+longitude:" + result.getLocation().longitude);
                promise_GeoCodeWithAddress.resolve(params);
            }
        }
    }

    /**
     * isAddPoiList decides between two reply shapes. Set, it gives a "poi" array built from the
     * POI list. Clear, it gives the address components plus a "poiList" array for
     * getReverseGeoCodeWithLatitude. The flag is reset on both paths.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Both success branches fill this one map; the add-POI branch sends only "poi", the other
        // sends address parts plus "poiList".
        WritableMap params = Arguments.createMap();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (isAddPoiList) {
                getSendMessage2RN(promise_addPoiList, "根据经纬度转详细地址转换失败");
                isAddPoiList = false;
            } else {
                getSendMessage2RN(promise_ReverseGeoCodeWithLatitude, "根据经纬度转详细地址转换失败");
            }
            return;
        }
        if (isAddPoiList) {
            WritableArray array = Arguments.createArray();
            // Address fallback per POI: its own address if valid; otherwise province + city + area
            // + name when all three parts are valid, such as "P" + "C" + "A" + "N" giving "PCAN";
            // otherwise just the name.
            for (int i = 0; i < result.getPoiList().size(); i++) {
                WritableMap param2 = Arguments.createMap();
                param2.putDouble("latitude", result.getPoiList().get(i).location.latitude);
                param2.putDouble("longitude", result.getPoiList().get(i).location.longitude);
                if (StringUtils.isValid(result.getPoiList().get(i).address)) {
                    param2.putString("address", result.getPoiList().get(i).address);
                } else if (StringUtils.isValid(result.getPoiList().get(i).province)
                        && StringUtils.isValid(result.getPoiList().get(i).city)
                        && StringUtils.isValid(result.getPoiList().get(i).area)) {
                    param2.putString("address", result.getPoiList().get(i).province + result.getPoiList().get(i).city + result.getPoiList().get(i).area + result.getPoiList().get(i).name);
                } else {
                    param2.putString("address", result.getPoiList().get(i).name);
                }
                param2.putString("name", result.getPoiList().get(i).name);
                array.pushMap(param2);
            }
            params.putArray("poi", array);
            promise_addPoiList.resolve(params);
            isAddPoiList = false;
        } else {
            // This branch sends coordinates as strings, unlike the numeric values in the add-POI
            // branch above.
            ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
            params.putString("address", result.getAddress());
            params.putString("province", addressDetail.province);
            params.putString("city", addressDetail.city);
            params.putString("district", addressDetail.district);
            params.putString("street", addressDetail.street);
            params.putString("streetNumber", addressDetail.streetNumber);

            WritableArray array = Arguments.createArray();
            for (PoiInfo poiInfo : result.getPoiList()) {
                WritableMap param2 = Arguments.createMap();
                param2.putString("name", poiInfo.name);
                param2.putString("address", poiInfo.address);
                param2.putString("city", poiInfo.city);
                param2.putString("latitude", "" + poiInfo.location.latitude);
                param2.putString("longitude", "" + poiInfo.location.longitude);
                array.pushMap(param2);
            }
            params.putArray("poiList", array);
            promise_ReverseGeoCodeWithLatitude.resolve(params);
        }
    }

    /**
     * Detail and indoor results are not used; these empty bodies satisfy the listener interface.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Every call destroys the previous coder and creates a new one wired to this listener, so each
     * geocode or reverse geocode request runs on its own fresh instance.
     */
    protected GeoCoder getGeoCoder() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this); // 设置地址(经纬度)结果监听,异步方法
        return geoCoder;
    }

    /**
     * Configures high-accuracy fixes in bd09ll coordinates with address, location description and
     * POI list, GPS on and simulated GPS rejected, then starts the client and registers this
     * listener.
     */
    private void initLocationClient() throws Exception {
        locationClient = new LocationClient(getCurrentActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // 3000 ms makes the client produce fixes repeatedly until stopped; onReceiveLocation stops
        // it after the first one.
        option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开GPS
        option.setLocationNotify(true);// 设置是否当GPS有效是实时回调location
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果
        option.setIgnoreKillProcess(false);// 设置杀死进程定位
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);// 设置返回模拟位置
        locationClient.setLocOption(option);
        locationClient.start();// 调用此方法开始定位
        locationClient.registerLocationListener(this);
    }


    /**
     * Joins province, city, district, street and the first POI name with no separator; empty parts
     * become "", so province "P", city "C", no district, street "S" and first POI "X" give "PCSX".
     */
    private String getAddress(BDLocation location) {
        String poiName = "";
        String province = "";
        String city = "";
        String district = "";
        String street = "";


        if (!TextUtils.isEmpty(location.getProvince())) {
            province = location.getProvince();
        }
        if (!TextUtils.isEmpty(location.getCity())) {
            city = location.getCity();
        }
        if (!TextUtils.isEmpty(location.getDistrict())) {
            district = location.getDistrict();
        }
        if (!TextUtils.isEmpty(location.getStreet())) {
            street = location.getStreet();
        }

        List<Poi> poiList = location.getPoiList();

        if (null == poiList || poiList.size() == 0) {
            poiName = "";
        } else {
            poiName = poiList.get(0).getName();
        }



        String address= province + city + district + street + poiName;
        LogUtils.d("My——detailAddress:"+address);
        return address;


    }



    /**
     * Returns "" when the key is absent, so callers can concatenate values without checking for
     * missing keys.
     */
    private String optString(ReadableMap params, String key) {
        String value = "";
        if (params.hasKey(key)) {
            value = params.getString(key);
        }
        return value;
    }

    /**
     * Returns the text value, or "0.00" when the key is absent or its text is empty; callers parse
     * the result with Double.parseDouble, so the default becomes 0.0.
     */
    private String optDouble2(ReadableMap params, String key) {
        String value = "0.00";
        if (params.hasKey(key)) {
            String value2 = params.getString(key);
            if (!TextUtils.isEmpty(value2)) {
                value = value2;
            }
        }
        return value;
    }


    /**
     * EventBus delivers these string events on a background thread (ASYNC). That lets the blocking
     * payV2 call below run off the UI thread. The branches that touch UI re-enter the main thread
     * by posting again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final String event) {
        // Builds userInfo from the stored user, sends types as an empty array when the list is
        // null or empty, adds the saved host, and resolves the promise stored by reLogin.
        if ("onrelogin".equals(event)) {
            UserBean bean = SharedPreManager.getUserInformation(context);
            LogUtils.d("onLoginSuccess:bean" + bean);
            WritableMap params = Arguments.createMap();
            params.putString("id", bean.getId());
            params.putString("username", bean.getUsername());
            params.putString("status", bean.getStatus());
            params.putString("type", bean.getType());
            params.putString("token", bean.getToken());
            List<String> types = bean.getTypes();
            WritableArray typeArray = Arguments.createArray();
            if (types != null && types.size() != 0) {
                for (String type : types) {
                    typeArray.pushString(type);
                }
            }
            params.putArray("types", typeArray);

            WritableMap params2 = Arguments.createMap();
            params2.putMap("userInfo", params);
            params2.putString("host", SharedPreManager.getHOST(context));
            LogUtils.d("host:" + SharedPreManager.getHOST(context));
            promise_reLogin.resolve(params2);
        } else if ("showDialog".equals(event)) {
            // ASYNC delivery runs on a background thread, so the popup is posted to the main
            // looper before any view is touched.
            new Handler(Looper.getMainLooper()).post(() -> showDialog());
        } else if ("SuccessLocation".equals(event)) {
            // The one-shot service is stopped first so it stops producing fixes once a result has
            // been received.
            stopService();
            LogUtils.d("SuccessLocation+回调成功");
            // The GPS check comes first; when it fails, the pending request is rejected with the
            // GPS message even if a saved location exists.
            if (ScreenUtils.isOPenSPS(context)) {
                LogUtils.d("location:GPS+打开");
                Spot spot = SharedPreManager.getLocationInformation(context);
                if (spot != null) {
                    LogUtils.d("location:spot");
                    if (spot.isSuccess()) {
                        LogUtils.d("location:spot.isSuccess");
                        if (isPoi) {
                            LogUtils.d("location:isPoi");
                            // The nearby search uses the saved address as its keyword around the
                            // saved point, and its reply resolves promise_LocationPoi through
                            // onGetPoiResult.
                            LatLng latLng= new LatLng(spot.getLatitude(), spot.getLongitude());
                            keyword= spot.getAddress();
                            searchNearbyProcess(latLng);
                        } else {
                            LogUtils.d("location:resolve");
                            WritableMap params = Arguments.createMap();
                            params.putString("latitude", String.valueOf(spot.getLatitude()));
                            params.putString("longitude", String.valueOf(spot.getLongitude()));
                            params.putString("address", spot.getAddress());
                            params.putString("name", spot.getName());
                            promise_CurrentLocation.resolve(params);
                        }
                    } else {
                        // Each failure rejects the promise matching isPoi, and clears isPoi so a
                        // later plain location request is not routed to the POI path.
                        if (isPoi) {
                            getSendMessage2RN(promise_LocationPoi, "定位失败，请检测");
                            isPoi = false;
                        } else {
                            getSendMessage2RN(promise_CurrentLocation, "定位失败，请检测");
                        }
                    }
                } else {
                    if (isPoi) {
                        getSendMessage2RN(promise_LocationPoi, "定位失败，请检测");
                        isPoi = false;
                    } else {
                        getSendMessage2RN(promise_CurrentLocation, "定位失败，请检测");
                    }
                }
            } else {
                LogUtils.d("GPS+未开");
                if (isPoi) {
                    getSendMessage2RN(promise_LocationPoi, "GPS未开，请检查");
                    isPoi = false;
                } else {
                    getSendMessage2RN(promise_CurrentLocation, "GPS未开，请检查");
                }
            }
        } else if ("alipay".equals(event)) {
            // payV2 blocks until the payment screen returns, which is why it runs in this
            // background handler and not on the main thread.
            PayTask alipay = new PayTask(context.getCurrentActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());
            // Posting the result Map hands it to alipayRunOnMainThread, which EventBus delivers on
            // the main thread because it shows a Toast.
            EventBus.getDefault().post(result);
        }else if ("SuccessLocation2".equals(event)) {
            // The continuous path does not stop its service and reports through events rather than
            // promises, so the JS side keeps receiving updates until stopUpdatingLocation.
            LogUtils.d("SuccessLocation+回调成功");


            if (ScreenUtils.isOPenSPS(context)) {
                LogUtils.d("location:GPS+打开");
                Spot spot = SharedPreManager.getLocationInformation(context);
                if (spot != null) {
                    LogUtils.d("location:spot");
                    if (spot.isSuccess()) {
                        LogUtils.d("location:spot.isSuccess");

                            LogUtils.d("location:resolve");
                            WritableMap params = Arguments.createMap();
                            params.putString("latitude", String.valueOf(spot.getLatitude()));
                            params.putString("longitude", String.valueOf(spot.getLongitude()));
                            params.putString("address", spot.getAddress());
                            params.putString("name", spot.getName());
                            processLocationMsgToRn(params);

                    } else {

                            processLocationErrToRn("定位失败，请检测");

                    }
                } else {

                        processLocationErrToRn("定位失败，请检测");

                }
            } else {
                LogUtils.d("GPS+未开");

                    processLocationErrToRn("GPS未开，请检查");

            }
        }
    }


    /**
     * Receives any Map<String, String> posted on EventBus; here that is the payV2 result, which
     * PayResult splits into a status and a result string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayRunOnMainThread(final Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        String resultInfo = payResult.getResult();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // The null check allows a payment result to arrive with no stored promise without
            // throwing.
            if (promise_alipay != null)
                promise_alipay.resolve(true);
        } else {
            String msg = "支付错误";
            // nTag maps each known status to a message; a status outside the listed six keeps nTag
            // -1, matches no case, and keeps the default error message.
            int nTag = -1;
            if(TextUtils.equals(resultStatus, "8000")){
                nTag = 0;
            }
            else if(TextUtils.equals(resultStatus, "4000")){
                nTag = 1;
            }
            else if(TextUtils.equals(resultStatus, "5000")){
                nTag = 2;
            }
            else if(TextUtils.equals(resultStatus, "6001")){
                nTag = 3;
            }
            else if(TextUtils.equals(resultStatus, "6002")){
                nTag = 4;
            }
            else if(TextUtils.equals(resultStatus, "6004")){
                nTag = 5;
            }
            switch (nTag){
                case 0:
                    msg = "正在处理中，支付结果未知";
                    break;
                case 1:
                    msg = "订单支付失败";
                    break;
                case 2:
                    msg = "重复请求";
                    break;
                case 3:
                    msg = "用户中途取消";
                    break;
                case 4:
                    msg = "网络连接出错";
                    break;
                case 5:
                    msg = "支付结果未知";
                    break;
            }
            // Every non-success status shows a Toast and resolves false rather than rejecting, so
            // JS sees a boolean for any payment outcome.
            Toast.makeText(context.getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
            if (promise_alipay != null)
                promise_alipay.resolve(false);
        }
    }


    /**
     * Creates a new search object each time and wires it to this listener; onGetPoiResult destroys
     * it after a successful result.
     */
    private void initPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }
    private void searchNearbyProcess(LatLng point) {
        // 发起检索请求
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(point)
                .radius(radius)
                .pageCapacity(pageSize)
                .pageNum(loadIndex);
        // Searches near the point sorted from nearest to farthest, within radius 300, first page
        // of up to 20; mPoiSearch must already exist, which initService ensures when isPoi is set.
        mPoiSearch.searchNearby(nearbySearchOption);
    }


    /**
     * Points the update library at the version endpoint, parses its reply into a VersionInfoBean,
     * disables auto-install, and turns on both the update and download dialogs before starting the
     * check.
     */
    private void checkUpdate() {
        UpdateConfig.getConfig()
                .setUrl(SharedPreManager.getHOST(context) + "/engineer/app/version?packageName=com.garrofen&os=android")
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String response) throws Exception {
                        VersionInfoBean infoBean = new VersionInfoBean();
                        LogUtils.d("checkUpdate:response:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("code");
                            String message = json.optString("message");
                            JSONObject objResult = json.optJSONObject("result");
                            if ("0".equals(code)) {
                                // Only the exact string "1" marks the update as forced; any other
                                // value, or a missing field, gives false.
                                if ("1".equals(objResult.optString("forced"))) {
                                    infoBean.setForced(true);
                                } else {
                                    infoBean.setForced(false);
                                }
                                infoBean.setDescription(objResult.optString("description"));
                                infoBean.setDownloadUrl(objResult.optString("downloadUrl"));
                                infoBean.setVersionDisplay(objResult.optString("versionDisplay"));
                                // versionNumber is read as a double and truncated to int; a
                                // missing value reads as NaN and becomes 0.
                                infoBean.setVersionNumber((int) objResult.optDouble("versionNumber"));
                                infoBean.setIgnore(false);
                                // The bean is compared with the installed versionCode; when it is
                                // not newer, the "showDialog" fallback is posted and the code
                                // falls through to the final return.
                                if (infoBean.getVersionCode() > getLocalVersion(getCurrentActivity())) {
                                    return infoBean;
                                } else {
                                    isShowDialog = true;
                                    EventBus.getDefault().post("showDialog");
                                    LogUtils.d("已是最新版本，无需更新");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return infoBean;
                    }
                })
                .setUpdateStrategy(new UpdateStrategy() {
                    @Override
                    public boolean isAutoInstall() {
                        return false;
                    }

                    @Override
                    public boolean isShowDownloadDialog() {
                        return true;
                    }

                    @Override
                    public boolean isShowUpdateDialog(Update update) {
                        return true;
                    }
                })
                .setCheckNotifier(new MyUpdateNotifier())
                .setDownloadNotifier(new DefaultDownloadNotifier())
                .setInstallNotifier(new DefaultInstallNotifier());

        UpdateBuilder.create().check();
    }

    /**
     * Reads the installed package's versionCode; if the package cannot be found it logs the
     * exception and returns 0.
     */
    public int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    // 检测版本，接口正常时再走更新检查，否则显示弹窗
    public void MyNetVersionCode(String url) {

        // The request runs on a new thread and its result is observed on the main thread; code "0"
        // continues to checkUpdate, while any other code, unparseable JSON or a network error sets
        // isShowDialog and posts "showDialog".
        RxOkHttp.getRxOkHttp(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onData(Object data) {
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String code = json.optString("code");
                            String message = json.optString("message");
                            if ("0".equals(code)) {
                                checkUpdate();
                            } else {
                                isShowDialog = true;
                                EventBus.getDefault().post("showDialog");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isShowDialog = true;
                            EventBus.getDefault().post("showDialog");
                        }
                    }

                    @Override
                    public void onError(ErrorBean errorBean) {
                        isShowDialog = true;
                        EventBus.getDefault().post("showDialog");

                    }
                });
    }

    /**
     * Receives the bound MyLocationService through its binder; the field is cleared again if the
     * service disconnects, so the next initService binds again.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myLocationService = ((MyLocationService.MyBinder) service).getService();
            Log.i("onServiceConnected", "onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myLocationService = null;
            Log.i("onServiceDisconnected", "onServiceDisconnected");
        }
    };

    /**
     * This is the same bind pattern as conn, but for MyLocationService1, which drives continuous
     * updates. stopUpdatingLocation does nothing until startUpdatingLocation has bound the
     * service.
     */
    private ServiceConnection conn1 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myLocationService1 = ((MyLocationService1.MyBinder) service).getService();
            Log.i("onServiceConnected", "onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myLocationService1 = null;
            Log.i("onServiceDisconnected", "onServiceDisconnected");
        }
    };

    /**
     * A PoiSearch is created first when isPoi is set so the later nearby search has an instance;
     * the first call only binds, and start() is called directly on later calls once conn has
     * filled the field.
     */
    private void initService() {
        Log.i("getLocationPoiList", "initService");
        LogUtils.d("开启服务前");
        if (isPoi) {
            initPoiSearch();
        }
        if (myLocationService == null) {
            Intent serviceIntent = new Intent(context, MyLocationService.class);
            getCurrentActivity().bindService(serviceIntent, conn, Service.BIND_AUTO_CREATE);
        } else {
            myLocationService.start();
        }
    }



    /**
     * Same pattern as initService for the continuous service: the first call binds through conn1,
     * later calls restart its timer.
     */
    private void initService1() {
        Log.i("getLocationPoiList1", "initService1");

        if (myLocationService1 == null) {
            Intent serviceIntent = new Intent(context, MyLocationService1.class);
            getCurrentActivity().bindService(serviceIntent, conn1, Service.BIND_AUTO_CREATE);
        } else {
            myLocationService1.startTimer();
        }
    }

    /**
     * Stops the one-shot service without unbinding, so initService can restart it through start().
     */
    private void stopService() {
        if (myLocationService != null) {
            myLocationService.stop();
        }
    }


    /**
     * Scratch list for the latest POI reply; onGetPoiResult clears it and then swaps in the list
     * returned by the search.
     */
    private List<PoiInfo> poiInfoListForSearch = new ArrayList<>();

    /**
     * The shared list is cleared up front so that entries from a previous search never leak into
     * this reply. A "not found" result, or any other error, resolves the pending search with the
     * string "null" rather than rejecting.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiInfoListForSearch != null) {
            poiInfoListForSearch.clear();
        }
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context.getCurrentActivity(), "未找到结果", Toast.LENGTH_LONG).show();
            if (isCityPoi) {
                promise_cityPoiList.resolve("null");
                isCityPoi = false;
            } else if (isPoi) {
                promise_LocationPoi.resolve("null");
                isPoi = false;
            }
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // From here the field refers to the SDK's list, so the clear() at the top of the next
            // call empties that list.
            poiInfoListForSearch = poiResult.getAllPoi();
            WritableMap params = Arguments.createMap();
            WritableArray array = Arguments.createArray();
            for (int i = 0; i < poiInfoListForSearch.size(); i++) {
                Log.i("onGetPoiResult" + i, poiInfoListForSearch.get(i).address + "经纬度：" + poiInfoListForSearch.get(i).location.latitude + "," + poiInfoListForSearch.get(i).location.longitude);
                WritableMap param2 = Arguments.createMap();
                param2.putDouble("latitude", poiInfoListForSearch.get(i).location.latitude);
                param2.putDouble("longitude", poiInfoListForSearch.get(i).location.longitude);
                if (StringUtils.isValid(poiInfoListForSearch.get(i).address)) {
                    param2.putString("address", poiInfoListForSearch.get(i).address);
                } else if (StringUtils.isValid(poiInfoListForSearch.get(i).province)
                        && StringUtils.isValid(poiInfoListForSearch.get(i).city)
                        && StringUtils.isValid(poiInfoListForSearch.get(i).area)) {
                    param2.putString("address", poiInfoListForSearch.get(i).province + poiInfoListForSearch.get(i).city + poiInfoListForSearch.get(i).area + poiInfoListForSearch.get(i).name);
                } else {
                    param2.putString("address", poiInfoListForSearch.get(i).name);
                }
                param2.putString("name", poiInfoListForSearch.get(i).name);
                array.pushMap(param2);
            }
            params.putArray("poi", array);
            // isCityPoi is checked before the location path, so a city search reply always goes to
            // promise_cityPoiList and the matching flag is cleared.
            if (isCityPoi) {
                promise_cityPoiList.resolve(params);
                isCityPoi = false;
            } else {
                promise_LocationPoi.resolve(params);
                isPoi = false;
            }
            // The search object is destroyed after a successful reply; the next search gets a new
            // one from initPoiSearch.
            mPoiSearch.destroy();

        }
    }


    /**
     * Shows the detail result only as a Toast; no promise is settled from this callback.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getCurrentActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getCurrentActivity(), poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT)
                    .show();
        }
    }


}
