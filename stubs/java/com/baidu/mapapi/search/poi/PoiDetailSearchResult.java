// Stand-in for the Baidu search SDK's PoiDetailSearchResult (the stand-in search never sends one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
