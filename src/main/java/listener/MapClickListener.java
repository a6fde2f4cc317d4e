package listener;

import com.galrenex.sdk.map.quecmodel.LatLngModel;

/** A tap on the map, at a point. */
public interface MapClickListener {
    void onMapClick(LatLngModel latLng);
}
