/*
 * Waits for the Google map, then animates the camera so every point in the bounds builder is in
 * view. The builder is built only at that moment, so points added to it before the map was ready
 * still count.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;

/** Fits a Google map's camera to the points once the map is ready. */
class FitPointsOnReadyCallback implements OnMapReadyCallback {
    private final LatLngBounds.Builder builder;

    FitPointsOnReadyCallback(LatLngBounds.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // 200 is the padding in pixels kept between the bounds and the map's edges.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
    }
}
