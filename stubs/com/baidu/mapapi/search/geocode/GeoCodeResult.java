// Stand-in for the Baidu search SDK's geocode answer (not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCodeResult extends SearchResult {
    LatLng location;
    final List<PoiInfo> poiList = new ArrayList<>();

    public LatLng getLocation() { return location; }
    public List<PoiInfo> getPoiList() { return poiList; }
}
