/*
 * Maps each business value to a fixed key in SharedPreferencesUtil. UserBean and Spot values are
 * stored as fastjson strings and parsed back on read, while the host, token and unread count go
 * straight through.
 */
package com.garrofen.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garrofen.bean.Baidubean;
import com.garrofen.bean.Spot;
import com.garrofen.bean.UserBean;
import com.garrofen.constants.Config;

import org.json.JSONObject;

/**
 * 业务数据的本地存储
 */
public class SharedPreManager {

    public static String getHOST(Context context) {
        // Falls back to Config.HOST until saveHOST writes a value; after that, the saved host wins
        // on every later read.
        return (String) SharedPreferencesUtil.get(context, "HOST", Config.HOST);
    }

    public static void saveHOST(Context context, String host) {
        SharedPreferencesUtil.put(context, "HOST", host);
    }

    public static String getToken(Context context) {
        // An empty string, not null, means no token is saved. postRxOkHttpAddHeader sends this
        // value as the token header.
        return (String) SharedPreferencesUtil.get(context, "token", "");
    }

    public static void setToken(Context context, String token) {
        SharedPreferencesUtil.put(context, "token", token);
    }

    // 未读消息数
    public static void saveUnreadNumber(Context context, int number) {
        // Stored as an int, so a read needs an Integer default to reach getInt.
        SharedPreferencesUtil.put(context, "unreadNumber", number);
    }

    // 传null清除用户信息
    public static void saveUserInformation(Context context, UserBean bean) {
        SharedPreferencesUtil.put(context, "userInformation", bean == null ? null : JSON.toJSONString(bean));
    }

    public static UserBean getUserInformation(Context context) {
        // The default is null, so a missing key reaches fastjson as null text.
        return JSON.parseObject((String) SharedPreferencesUtil.get(context, "userInformation", null), UserBean.class);
    }

    // 上一次登录的用户（重新登录时比较）
    public static void saveOldUserInformation(Context context, UserBean bean) {
        SharedPreferencesUtil.put(context, "oldUserInformation", bean == null ? null : JSON.toJSONString(bean));
    }

    public static UserBean getOldUserInformation(Context context) {
        return JSON.parseObject((String) SharedPreferencesUtil.get(context, "oldUserInformation", null), UserBean.class);
    }

    // JS传来的地图绘制参数
    public static void saveJSinfo(Context context, JSONObject jsInfo) {
        // Written as org.json text and read back by fastjson, so only the JSON text is kept, not
        // the object type.
        SharedPreferencesUtil.put(context, "JSinfo", jsInfo.toString());
    }

    public static Baidubean getJSinfo(Context context) {
        return JSON.parseObject((String) SharedPreferencesUtil.get(context, "JSinfo", null), Baidubean.class);
    }

    // 最近一次定位结果
    public static void saveLocationInformation(Context context, Spot spot) {
        // Each fix replaces the previous one, and both location services write here.
        SharedPreferencesUtil.put(context, "locationInformation", JSON.toJSONString(spot));
    }

    public static Spot getLocationInformation(Context context) {
        return JSON.parseObject((String) SharedPreferencesUtil.get(context, "locationInformation", null), Spot.class);
    }
}
