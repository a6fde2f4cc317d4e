package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * First set-up of a Google map view once its map is ready: the view supplies the info windows.
 */
class AbstractTrajectoryPlayer implements OnMapReadyCallback {
    private final GoogleMapView view;

    AbstractTrajectoryPlayer(GoogleMapView view) {
        this.view = view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setInfoWindowAdapter(view);
    }
}
