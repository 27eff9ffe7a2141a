/*
 * Mutable holder for one point. MyLocationService fills it from a location fix, and
 * SharedPreManager stores it as fastjson text.
 */
package com.garrofen.bean;

/**
 * 坐标点（定位结果、地图标记点）
 */
public class Spot {
    /**
     * Stays 0.0 when unset. saveLocation marks the spot unsuccessful if latitude or longitude is
     * exactly 0.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String name;
    private boolean success;//定位是否成功

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
