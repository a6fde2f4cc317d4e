/*
 * Declares the contract the Google map delegate fulfils for MapViewManager. The manager checks a
 * view's delegate against this spec and forwards props and child changes through it. The spec
 * extends LifecycleEventListener, so the object the manager registers with the React context also
 * gets resume, pause and destroy.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The Google map view's side of the map component.
 */
public class MapViewListener {
    /**
     * createViewInstance runs once per view, and the returned group is the key under which the
     * manager stores this delegate; every other call comes after it.
     */
    public interface MapViewManagerSpec extends LifecycleEventListener {
        ViewGroup createViewInstance(ThemedReactContext context);

        void onMapLoadChanged(Integer mapLoadedType);

        void setIndoorEnabled(int indoorEnable);

        void setMapLanguage(String mapLanguage);

        void setMyLocationEnabled(boolean enable);

        void setRotateGesturesEnabled(boolean enable);

        void setScaleControlsEnabled(boolean enable);

        void setTiltGesturesEnabled(boolean enable);

        void setMapType(int mapType);

        void setScrollGesturesEnabled(boolean enable);

        void setTrafficEnabled(boolean enable);

        void setCompassEnabled(boolean enable);

        void setZoomGesturesEnabled(boolean enable);

        void setCameraOptions(ReadableMap cameraOptions);

        void reloadMap();

        void setMaxZoom(float maxZoom);

        void setMinZoom(float minZoom);

        void setZoomLevel(float zoomLevel);

        void setCenter(ReadableMap coordinate);

        void fitBounds(ReadableArray coordinate);

        /**
         * Called after the manager has added the child to the parent at the same index.
         */
        void addView(View childView, int index);

        /**
         * Called before the manager removes the child from the parent, so the index still points
         * at it.
         */
        void removeViewAt(int index);

        void setTraceOverlayData(ViewGroup container, ReadableMap data);
    }
}
