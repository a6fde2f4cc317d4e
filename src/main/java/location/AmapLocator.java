/*
 * Wraps the AMap SDK so a React Native bridge gets a location client plus forward and reverse
 * geocoding that answer through a Promise. The constructor builds the client options first, then
 * the location client that takes them, and then the geocode search. That search has one listener,
 * which turns AMap results into a WritableMap. geocode and reverseGeocode store the caller's
 * promise in a shared field and start an asynchronous search, and the listener later resolves or
 * rejects whatever promise is stored at that moment, so only one lookup should be in flight at a
 * time. restart, updateOptions, stopLocation and destroy control the location client's life cycle.
 */
package location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import coords.CoordinateConverter;

public class AmapLocator {
    /**
     * Created once in the constructor and reused for every lookup; its single listener serves both
     * forward and reverse searches.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Promise of the most recent geocode or reverseGeocode call; each call overwrites it and the
     * search listener settles it.
     */
    private Promise promise;

    private AMapLocationClient locationClient;

    private AMapLocationClientOption clientOption;
    /**
     * Set by each reverseGeocode call and read back by the reverse-geocode callback to report the
     * queried point in WGS84.
     */
    private CoordinateConverter coordinate;

    public AmapLocator(ReactApplicationContext reactContext) {
        // Options must exist before the client is built, because initLocationClient applies them
        // only when they are non-null.
        initOption();
        initLocationClient(reactContext);
        setGeocodeListener(reactContext);

    }

    private void setGeocodeListener(ReactApplicationContext reactContext) {
        try {
            // A failure to create the search object is rethrown unchecked, so construction fails
            // rather than leaving geocodeSearch null.
            geocodeSearch = new GeocodeSearch(reactContext.getApplicationContext());
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // The result code is not checked here; a non-null address alone decides between
                // resolve and reject.
                RegeocodeAddress addressInfo = regeocodeResult == null ? null : regeocodeResult.getRegeocodeAddress();
                if (addressInfo != null) {
                    WritableMap result = Arguments.createMap();

                    // The coordinates are the queried point from the last reverseGeocode call, as
                    // WGS84 and labelled so, not the position of the found address.
                    result.putDouble("longitude", coordinate.getLongitudeWGS84());
                    result.putDouble("latitude", coordinate.getLatitudeWGS84());
                    result.putString("coorType", "WGS84");
                    result.putString("province", addressInfo.getProvince());
                    result.putString("city", addressInfo.getCity());
                    result.putString("adCode", addressInfo.getAdCode());
                    result.putString("district", addressInfo.getDistrict());
                    result.putString("address", addressInfo.getFormatAddress());

                    promise.resolve(result);
                } else {
                    promise.reject("");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only code 1000 with at least one address resolves, using the first address.
                // Anything else rejects the promise.
                if (rCode == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && !geocodeResult.getGeocodeAddressList().isEmpty()) {
                    WritableMap result = Arguments.createMap();
                    // Only the first match is reported even if several come back, and its
                    // coordinates are those of the found address, unlike the reverse case.
                    GeocodeAddress addressInfo = geocodeResult.getGeocodeAddressList().get(0);
                    result.putDouble("longitude", addressInfo.getLatLonPoint().getLongitude());
                    result.putDouble("latitude", addressInfo.getLatLonPoint().getLatitude());
                    result.putString("adCode", addressInfo.getAdcode());
                    result.putString("city", addressInfo.getCity());
                    result.putString("province", addressInfo.getProvince());
                    result.putString("address", addressInfo.getFormatAddress());
                    result.putString("district", addressInfo.getDistrict());

                    promise.resolve(result);
                } else {
                    promise.reject("");
                }
            }
        });
    }

    private void initLocationClient(ReactApplicationContext reactContext) {
        try {
            locationClient = new AMapLocationClient(reactContext.getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (clientOption != null) locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
            }
        });
    }

    private void initOption() {
        try {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The interval is in milliseconds, so once started the client updates about every 8
            // seconds; updateOptions uses the same default.
            clientOption.setInterval(8000);
            clientOption.setNeedAddress(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stopping a running client first lets options set by updateOptions take effect on the new
     * start; it also works when the client was never started.
     */
    public void restart() {
        if (locationClient.isStarted()) locationClient.stopLocation();
        locationClient.startLocation();
    }

    /**
     * Mutates the shared clientOption in place and leaves the client stopped; restart must be
     * called afterwards to resume with the new interval.
     */
    public void updateOptions(ReadableMap options) {
        AMapLocationClientOption option = clientOption;
        if (locationClient.isStarted()) locationClient.stopLocation();

        // Only scanSpan is read from the map: {scanSpan: 3000} gives a 3000 ms interval and an
        // empty map falls back to 8000 ms, while mode and address lookup are reset to the
        // constructor's values.
        int scanSpan = options.hasKey("scanSpan") ? options.getInt("scanSpan") : 8000;

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(scanSpan);
        option.setNeedAddress(true);

        locationClient.setLocationOption(option);
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    public void geocode(String address, String city, Promise promise) {
        // The promise is stored before the search starts because the listener reads the field when
        // the asynchronous query returns.
        this.promise = promise;
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Stops and then releases the location client, and nothing here recreates it, so this instance
     * is not meant to locate again afterwards; the geocode search is left as it is.
     */
    public void destroy() {
        if (locationClient != null) {
            stopLocation();
            locationClient.onDestroy();
        }
    }

    public void reverseGeocode(double latitude, double longitude, Promise promise) {
        this.promise = promise;
        // The input is read in the coordinate type MapConfig reports and kept in coordinate, so
        // the callback can report it in WGS84.
        coordinate = new CoordinateConverter(latitude, longitude, MapConfig.getCoordinateType());
        // The search is told the point is in AMap's own "autonavi" coordinate type, which is why
        // the converted GCJ-02 values are passed rather than the raw input.
        LatLonPoint latLonPoint = new LatLonPoint(coordinate.getLatitudeGcj02(), coordinate.getLongitudeGcj02());
        // 搜索距离200米范围
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }
}
