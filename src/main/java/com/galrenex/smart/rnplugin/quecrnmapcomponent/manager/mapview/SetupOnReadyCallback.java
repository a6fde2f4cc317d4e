package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * First set-up of a Google map view once its map is ready: the view supplies the info windows.
 */
class SetupOnReadyCallback implements OnMapReadyCallback {
    private final GoogleMapView view;

    SetupOnReadyCallback(GoogleMapView view) {
        this.view = view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setInfoWindowAdapter(view);
    }
}
