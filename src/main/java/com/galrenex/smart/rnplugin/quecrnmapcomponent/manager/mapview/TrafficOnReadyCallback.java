package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/** Shows or hides traffic on a Google map once the map is ready. */
class TrafficOnReadyCallback implements OnMapReadyCallback {
    private final GoogleMapView view;
    private final boolean enable;

    TrafficOnReadyCallback(GoogleMapView view, boolean enable) {
        this.view = view;
        this.enable = enable;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setTrafficEnabled(enable);
    }
}
