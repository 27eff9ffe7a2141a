// Stand-in for the Baidu search SDK's PoiSearch: nearby and in-city searches against the gazetteer
// (Gazetteer), answered on the main thread; a destroyed search no longer answers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places within the radius matching the keyword (all within the radius if none match), nearest first. */
    public void searchNearby(PoiNearbySearchOption option) {
        List<Gazetteer.Place> near = Gazetteer.near(option.location, option.radius);
        List<Gazetteer.Place> hits = new ArrayList<>();
        for (Gazetteer.Place p : near) {
            if (Gazetteer.score(p, option.keyword) > 0) hits.add(p);
        }
        answer(hits.isEmpty() ? near : hits, option.pageNum, option.pageCapacity);
    }

    /** Places whose name or address contains the keyword (in the city when cityLimit). */
    public void searchInCity(PoiCitySearchOption option) {
        List<Gazetteer.Place> hits = new ArrayList<>();
        for (Gazetteer.Place p : Gazetteer.PLACES) {
            if ((!option.cityLimit || Gazetteer.inCity(p, option.city))
                    && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) hits.add(p);
        }
        answer(hits, option.pageNum, option.pageCapacity);
    }

    private void answer(List<Gazetteer.Place> places, int pageNum, int pageCapacity) {
        PoiResult result = new PoiResult();
        result.allPoi = Gazetteer.page(places, pageNum, pageCapacity);
        result.error = result.allPoi.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        Gazetteer.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }

    public void destroy() {
        listener = null;
    }
}
