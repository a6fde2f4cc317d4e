package mapcallbacks;

import android.view.View;

import com.baidu.mapapi.map.InfoWindow;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactContext;

import maputils.EventEmitter;

/**
 * A tap on a Baidu marker's title callout (a button): the marker's onInfoWindowPress event, with
 * the title shown.
 */
public class TitleCalloutClickListener implements InfoWindow.OnInfoWindowClickListener {
    private final View marker;
    private final android.widget.Button callout;

    public TitleCalloutClickListener(View marker, android.widget.Button callout) {
        this.marker = marker;
        this.callout = callout;
    }

    @Override
    public void onInfoWindowClick() {
        WritableMap event = Arguments.createMap();
        event.putString("title", String.valueOf(callout.getText()));
        EventEmitter.emit((ReactContext) marker.getContext(), marker, "onInfoWindowPress", event);
    }
}
