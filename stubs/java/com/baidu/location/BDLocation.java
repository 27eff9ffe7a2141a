// Stand-in for the Baidu location SDK's BDLocation: a fix (locType 61 GPS, 161 network, 62 none)
// with its address and nearby POIs.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    double latitude;
    double longitude;
    int locType;
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    List<Poi> poiList = new ArrayList<>();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
