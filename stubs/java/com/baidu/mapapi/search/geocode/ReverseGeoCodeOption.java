// Stand-in for the Baidu search SDK's ReverseGeoCodeOption: the point and the page of nearby POIs.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int pageNum = 0;
    int pageSize = 10;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ReverseGeoCodeOption pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
