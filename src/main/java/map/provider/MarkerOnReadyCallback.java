/*
 * Deferred marker placement for GoogleMapProvider. Once the map is ready, it clears the map and
 * adds a default-icon marker at the model's plain latitude and longitude. It then animates the
 * camera there with the default duration.
 */
package map.provider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galrenex.sdk.map.quecmodel.LatLngModel;

public final class MarkerOnReadyCallback implements OnMapReadyCallback {
    public final GoogleMapProvider provider;
    public final LatLngModel model;

    public MarkerOnReadyCallback(GoogleMapProvider provider, LatLngModel model) {
        this.provider = provider;
        this.model = model;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(latLng));
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }
}
