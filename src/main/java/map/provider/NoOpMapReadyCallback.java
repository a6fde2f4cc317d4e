/*
 * Map-ready callback with an empty body; loadMap hands it to getMapAsync.
 */
package map.provider;

import com.google.android.gms.maps.OnMapReadyCallback;

public final class NoOpMapReadyCallback implements OnMapReadyCallback {
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
    }
}
