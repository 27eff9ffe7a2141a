package com.garrofen.util;

import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;

/**
 * JS传来的 {latitude, longitude}（数字或字符串）转百度坐标
 */
public class LatLngUtil {
    /**
     * Going through String.valueOf accepts both numbers and numeric strings, such as 39.9 or
     * "39.9". A missing key gives "null" and a NumberFormatException.
     */
    public static LatLng fromReadableMap(ReadableMap map) {
        return new LatLng(Double.parseDouble(String.valueOf(map.toHashMap().get("latitude"))),
                Double.parseDouble(String.valueOf(map.toHashMap().get("longitude"))));
    }
}
