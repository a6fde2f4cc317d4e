package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/** Shows or hides traffic on a Google map once the map is ready. */
class ChannelManager implements OnMapReadyCallback {
    private final GoogleMapView view;
    private final boolean enable;

    ChannelManager(GoogleMapView view, boolean enable) {
        this.view = view;
        this.enable = enable;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setTrafficEnabled(enable);
    }
}
