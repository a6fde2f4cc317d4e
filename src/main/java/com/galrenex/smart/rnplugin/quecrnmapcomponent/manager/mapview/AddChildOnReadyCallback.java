package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import overlay.MapAttachable;

/** Adds an overlay child to a Google map once the map is ready. */
class AddChildOnReadyCallback implements OnMapReadyCallback {
    private final View child;

    AddChildOnReadyCallback(View child) {
        this.child = child;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        ((MapAttachable<GoogleMap>) child).addToMap(googleMap);
    }
}
