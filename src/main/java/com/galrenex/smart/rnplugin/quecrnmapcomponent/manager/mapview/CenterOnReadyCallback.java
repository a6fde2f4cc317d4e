/*
 * Keeps a target point and, once the Google map is ready, animates the camera to it, so a centre
 * set before the map exists still takes effect.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

/** Moves a Google map's centre once the map is ready. */
class CenterOnReadyCallback implements OnMapReadyCallback {
    private final LatLng center;

    CenterOnReadyCallback(LatLng center) {
        this.center = center;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(center));
    }
}
