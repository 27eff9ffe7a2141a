// Stand-in for the Baidu search SDK's GeoCoder: geocodes and reverse-geocodes against the
// gazetteer (Gazetteer) and answers on the main thread; a destroyed coder no longer answers.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The place in the city with the best match score for the address. */
    public void geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult();
        int best = 0;
        for (Gazetteer.Place p : Gazetteer.PLACES) {
            int s = Gazetteer.inCity(p, option.city) ? Gazetteer.score(p, option.address) : 0;
            if (s > best) {
                best = s;
                result.location = p.location;
            }
        }
        result.error = best > 0 ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Gazetteer.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
    }

    /** Address of the nearest place; POIs = places within 1 km, nearest first. */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Gazetteer.Place p = Gazetteer.nearest(option.location);
        result.error = p != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (p != null) {
            result.address = p.fullAddress();
            ReverseGeoCodeResult.AddressComponent c = result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            c.province = p.province;
            c.city = p.city;
            c.district = p.area;
            c.street = p.street;
            c.streetNumber = p.streetNumber;
            result.poiList = Gazetteer.page(Gazetteer.near(option.location, 1000), option.pageNum, option.pageSize);
        }
        Gazetteer.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }

    public void destroy() {
        listener = null;
    }
}
