// Stand-in for the Baidu search SDK's PoiSortType (the stand-in's nearby search always sorts by distance).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
