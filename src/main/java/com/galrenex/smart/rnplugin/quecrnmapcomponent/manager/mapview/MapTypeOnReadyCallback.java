package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/** Sets a Google map's type once the map is ready. */
class MapTypeOnReadyCallback implements OnMapReadyCallback {
    private final int mapType;

    MapTypeOnReadyCallback(int mapType) {
        this.mapType = mapType;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(mapType);
    }
}
