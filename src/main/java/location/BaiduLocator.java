/*
 * Wraps the Baidu location SDK and GeoCoder so a React Native bridge gets a location client plus
 * forward and reverse geocoding answered through a Promise. The GeoCoder is created when the field
 * is initialised. After that the constructor runs initOption, initClient and setGeoListener in
 * that order. geocode and reverseGeocode store the caller's promise in one shared field and start
 * an asynchronous search, and the listener settles whichever promise is stored when the result
 * arrives. updateOptions rewrites the shared option object from a React map and leaves the client
 * stopped until restart.
 */
package location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class BaiduLocator {
    private LocationClient locationClient;
    private LocationClientOption clientOption;
    /**
     * Built as soon as an instance exists, before any constructor code runs; destroy releases it
     * and nothing recreates it.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    private Promise promise;
    private ReactApplicationContext reactContext;

    public BaiduLocator(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        initOption();
        // Runs after initOption so the options object already exists and is applied to the new
        // client.
        initClient(reactContext);
        setGeoListener();
    }

    private void setGeoListener() {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    WritableMap result = Arguments.createMap();
                    result.putDouble("longitude", geoCodeResult.getLocation().longitude);
                    result.putDouble("latitude", geoCodeResult.getLocation().latitude);
                    // POI-derived fields, including adCode taken from the first POI's postCode,
                    // are added only when a POI list is present; otherwise the map carries just
                    // the coordinates.
                    if (geoCodeResult.getPoiList() != null && !geoCodeResult.getPoiList().isEmpty()) {
                        result.putString("adCode", geoCodeResult.getPoiList().get(0).postCode);
                        result.putString("province", geoCodeResult.getPoiList().get(0).province);
                        result.putString("city", geoCodeResult.getPoiList().get(0).city);
                        result.putString("district", geoCodeResult.getPoiList().get(0).area);
                        result.putString("address", geoCodeResult.getPoiList().get(0).address);
                        result.putString("street", geoCodeResult.getPoiList().get(0).name);
                    }
                    promise.resolve(result);
                } else {
                    promise.reject("");
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Reverse results carry country and street but no adCode, unlike the forward
                // result.
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    WritableMap result = Arguments.createMap();
                    ReverseGeoCodeResult.AddressComponent addressInfo = reverseGeoCodeResult.getAddressDetail();
                    // These are the coordinates Baidu reports for the result, not the queried
                    // input.
                    result.putDouble("longitude", reverseGeoCodeResult.getLocation().longitude);
                    result.putDouble("latitude", reverseGeoCodeResult.getLocation().latitude);
                    result.putString("address", reverseGeoCodeResult.getAddress());
                    result.putString("province", addressInfo.province);
                    result.putString("city", addressInfo.city);
                    result.putString("district", addressInfo.district);
                    result.putString("street", addressInfo.street);
                    result.putString("country", addressInfo.countryName);
                    promise.resolve(result);
                } else {
                    promise.reject("");
                }
            }
        });
    }

    private void initClient(ReactApplicationContext reactContext) {
        locationClient = new LocationClient(reactContext);
        if (clientOption != null) locationClient.setLocOption(clientOption);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
            }
        });
    }

    private void initOption() {
        clientOption = new LocationClientOption();
        // Defaults to BD09LL coordinates and an 8000 ms scan interval, both of which updateOptions
        // can change.
        clientOption.setCoorType("BD09LL");
        clientOption.setScanSpan(8000);
        clientOption.setIsNeedAddress(true);
        clientOption.setOpenGps(true);
        clientOption.setEnableSimulateGps(true);
        clientOption.setIsNeedLocationDescribe(true);
    }

    /**
     * Stopping first lets options applied by updateOptions take effect on the next start.
     */
    public void restart() {
        if (locationClient.isStarted()) locationClient.stop();
        locationClient.start();
    }

    public void updateOptions(ReadableMap options) {
        LocationClientOption option = clientOption;

        if (locationClient.isStarted()) locationClient.stop();

        String coorType = "bd09ll";
        // The numeric coorType code picks the output system: 2 gives bd09, 3 gives gcj02, and 1, a
        // missing key or any other number keeps bd09ll; for example {coorType: 3} yields gcj02.
        switch (options.hasKey("coorType") ? options.getInt("coorType") : 1) {
            case 2:
                coorType = "bd09";
                break;
            case 3:
                coorType = "gcj02";
                break;
        }

        int scanSpan = options.hasKey("scanSpan") ? options.getInt("scanSpan") : 8000;
        // A missing scanSpan or openGps key falls back to 8000 ms and true, matching initOption.
        boolean isOpenGps = options.hasKey("openGps") ? options.getBoolean("openGps") : true;

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(coorType);
        option.setScanSpan(scanSpan);
        option.setOpenGps(isOpenGps);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setEnableSimulateGps(true);
        // Device direction is changed only when the key is present, so an earlier setting survives
        // a call without it.
        if (options.hasKey("needDeviceDirect")) {
            option.setNeedDeviceDirect(options.getBoolean("needDeviceDirect"));
        }

        // The client stays stopped after this; restart must be called to locate with the new
        // options.
        locationClient.setLocOption(option);
    }

    public void stopLocation() {
        locationClient.stop();
    }

    public void geocode(String address, String city, Promise promise) {
        this.promise = promise;
        geoCoder.geocode(new GeoCodeOption().address(address).city(city));
    }

    /**
     * Stops the client and releases the GeoCoder, which nothing recreates afterwards.
     */
    public void destroy() {
        if (locationClient != null) stopLocation();
        if (geoCoder != null) geoCoder.destroy();
    }

    public void reverseGeocode(double latitude, double longitude, Promise promise) {
        this.promise = promise;
        // Latitude and longitude go to Baidu unchanged; no coordinate conversion happens here,
        // unlike the AMap locator.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

}
