/*
 * Creates the marker view for the platform in use, copies marker props onto it, and links an info
 * window child to its marker. The marker and info window classes are both chosen by the same
 * platform code. The casts in addView assume parent and child were made under the same code.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.AmapInfoWindow;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.BaiduInfoWindow;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow.GoogleInfoWindow;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker.AmapMarker;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker.BaiduMarker;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker.GoogleMarker;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.marker.QMarker;

import platform.MapPlatformManager;

/**
 * A marker of the map view, for the map platform in use; an info window child becomes its info window.
 */
public class MapMarkerManager extends ViewGroupManager<QMarker> {
    @Override
    public String getName() {
        return "QuecRNMapMarker";
    }

    @Override
    protected QMarker createViewInstance(ThemedReactContext context) {
        // 1 is Baidu, 2 is Google, and any other code is AMap.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduMarker(context);
            case 2:
                return new GoogleMarker(context);
            default:
                return new AmapMarker(context);
        }
    }

    @Override
    public void addView(QMarker parent, View child, int index) {
        // The info window also stays an ordinary child of the marker view before it is handed to
        // the marker.
        super.addView(parent, child, index);
        // Other kinds of children are only added to the view group; nothing is forwarded for them.
        if (child instanceof AmapInfoWindow) {
            ((AmapMarker) parent).setInfoWindowView((AmapInfoWindow) child);
        } else if (child instanceof BaiduInfoWindow) {
            ((BaiduMarker) parent).setInfoWindowView((BaiduInfoWindow) child);
        } else if (child instanceof GoogleInfoWindow) {
            ((GoogleMarker) parent).setInfoWindowView((GoogleInfoWindow) child);
        }
    }

    @ReactProp(name = "position")
    public void setPosition(QMarker marker, ReadableMap position) {
        // Needs both latitude and longitude keys; getDouble throws if one is missing.
        marker.setPosition(position.getDouble("latitude"), position.getDouble("longitude"));
    }

    @ReactProp(name = "title")
    public void setTitle(QMarker marker, String title) {
        marker.setTitle(title);
    }

    @ReactProp(name = "icon")
    public void setIcon(QMarker marker, String icon) {
        marker.setIcon(icon);
    }

    @ReactProp(name = "active")
    public void setActive(QMarker marker, boolean active) {
        marker.setActive(active);
    }

    @ReactProp(name = "draggable")
    public void setDraggable(QMarker marker, boolean draggable) {
        marker.setDraggable(draggable);
    }

    @ReactProp(name = "zIndex")
    public void setZIndex(QMarker marker, int zIndex) {
        marker.setZIndex(zIndex);
    }

    @ReactProp(name = "infoWindowYOffset")
    public void setInfoWindowYOffset(QMarker marker, float offset) {
        marker.setInfoWindowYOffset(offset);
    }
}
