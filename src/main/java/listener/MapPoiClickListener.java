package listener;

import com.galrenex.sdk.map.quecmodel.LatLngModel;

/** A tap on a named place of the map. */
public interface MapPoiClickListener {
    void onPoiClick(String name, LatLngModel latLng);
}
