/*
 * Holds the settings for a map view with two markers, one for an engineer and one for a user, each
 * with a coordinate, a name and a size, plus a zoom level and a circle radius. Fields are only
 * stored and read back through paired getters and setters, and nothing here checks or converts
 * them. toString joins all eight fields into one line for logging.
 */
package com.garrofen.bean;

public class Baidubean {
    private Spot engineerMarkerCorrdinate;//工程师坐标点
    private Spot userMarkerCorrdinate;//用户 坐标点
    private String userMarkName;//用户marker 标点名称
    private double zoomLevel;//缩放级别
    /**
     * Size of the user marker; no unit or range is enforced here.
     */
    private double userMarkerSize;
    /**
     * Size of the engineer marker, unchecked like the user marker size.
     */
    private double engineerMarkerSize;
    private double radius;//圆半径
    /**
     * Label for the engineer marker, the counterpart of userMarkName.
     */
    private String engineerMarkerName;

    public Spot getEngineerMarkerCorrdinate() {
        return engineerMarkerCorrdinate;
    }

    public void setEngineerMarkerCorrdinate(Spot engineerMarkerCorrdinate) {
        this.engineerMarkerCorrdinate = engineerMarkerCorrdinate;
    }

    public Spot getUserMarkerCorrdinate() {
        return userMarkerCorrdinate;
    }

    public void setUserMarkerCorrdinate(Spot userMarkerCorrdinate) {
        this.userMarkerCorrdinate = userMarkerCorrdinate;
    }

    public String getUserMarkName() {
        return userMarkName;
    }

    public void setUserMarkName(String userMarkName) {
        this.userMarkName = userMarkName;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public double getUserMarkerSize() {
        return userMarkerSize;
    }

    public void setUserMarkerSize(double userMarkerSize) {
        this.userMarkerSize = userMarkerSize;
    }

    public double getEngineerMarkerSize() {
        return engineerMarkerSize;
    }

    public void setEngineerMarkerSize(double engineerMarkerSize) {
        this.engineerMarkerSize = engineerMarkerSize;
    }

    public String getEngineerMarkerName() {
        return engineerMarkerName;
    }

    public void setEngineerMarkerName(String engineerMarkerName) {
        this.engineerMarkerName = engineerMarkerName;
    }

    /**
     * Lists every field for logging.
     */
    @Override
    public String toString() {
        // Coordinates print through Spot's own toString, and the two names are wrapped in single
        // quotes; a null field prints as null.
        return "Baidubean{" +
                "engineerMarkerCorrdinate=" + engineerMarkerCorrdinate +
                ", userMarkerCorrdinate=" + userMarkerCorrdinate +
                ", userMarkName='" + userMarkName + '\'' +
                ", radius=" + radius +
                ", zoomLevel=" + zoomLevel +
                ", userMarkerSize=" + userMarkerSize +
                ", engineerMarkerSize=" + engineerMarkerSize +
                ", engineerMarkerName='" + engineerMarkerName + '\'' +
                '}';
    }
}
