// Stand-in for the Baidu search SDK's GeoCoder (not served; Baidu's search is a cloud service): it asks Android's Geocoder instead, so Robolectric's ShadowGeocoder feeds it.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.galrenex.basic.common.base.QuecBaseApp;

import java.io.IOException;
import java.util.List;

/**
 * geocode and reverseGeoCode call the listener at once, on the caller's thread, before they return
 * true; Baidu's GeoCoder instead sends the query over the network and calls the listener later.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult();
        Address a = first(true, option.city == null ? option.address : option.city + " " + option.address, 0, 0);
        if (a != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = new LatLng(a.getLatitude(), a.getLongitude());
            PoiInfo poi = new PoiInfo();
            poi.name = a.getFeatureName();
            poi.address = a.getAddressLine(0);
            poi.province = a.getAdminArea();
            poi.city = a.getLocality();
            poi.area = a.getSubLocality();
            poi.postCode = a.getPostalCode();
            result.poiList.add(poi);
        }
        listener.onGetGeoCodeResult(result);
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        Address a = first(false, null, option.location.latitude, option.location.longitude);
        if (a != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = a.getAddressLine(0);
            result.addressDetail.province = a.getAdminArea();
            result.addressDetail.city = a.getLocality();
            result.addressDetail.district = a.getSubLocality();
            result.addressDetail.street = a.getThoroughfare();
            result.addressDetail.countryName = a.getCountryName();
        }
        listener.onGetReverseGeoCodeResult(result);
        return true;
    }

    private static Address first(boolean byName, String name, double lat, double lon) {
        Geocoder geocoder = new Geocoder(QuecBaseApp.getApplication());
        try {
            List<Address> found = byName ? geocoder.getFromLocationName(name, 1) : geocoder.getFromLocation(lat, lon, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
