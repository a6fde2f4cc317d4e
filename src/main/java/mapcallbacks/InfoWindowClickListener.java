package mapcallbacks;

import android.view.View;

import com.baidu.mapapi.map.InfoWindow;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;

import maputils.EventEmitter;

/**
 * A tap on a Baidu marker's own info window view: the marker's onInfoWindowPress event.
 */
public class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    private final View marker;

    public InfoWindowClickListener(View marker) {
        this.marker = marker;
    }

    @Override
    public void onInfoWindowClick() {
        EventEmitter.emit((ReactContext) marker.getContext(), marker, "onInfoWindowPress", Arguments.createMap());
    }
}
