/*
 * Exposes one React Native map view type whose native view comes from a delegate chosen by
 * platform code when each view is made. The delegates map links each created view to its delegate,
 * and every prop setter, child add or remove, and view drop looks the delegate up there and
 * forwards the call. Google delegates follow MapViewListener.MapViewManagerSpec and the others
 * follow MapDelegate, so each forwarder tries MapDelegate first and then the Google spec. A prop
 * with no method in a delegate's interface is dropped for that platform.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.WeakHashMap;

import platform.MapPlatformManager;

/**
 * The map view for React Native. Each view gets the delegate of the map platform in use (MapPlatformManager:
 * 1 Baidu, 2 Google, 3 AMap), which makes the platform's map view and adds the overlay children to it.
 */
public class MapViewManager extends ViewGroupManager<ViewGroup> {

    /** What the AMap and Baidu map views do for the manager. */
    public interface MapDelegate extends LifecycleEventListener {
        /**
         * Called once and first; the returned group becomes the manager's key for this delegate.
         */
        ViewGroup createViewInstance(ThemedReactContext context);

        /**
         * Called right after createViewInstance and before the delegate is registered for
         * lifecycle events.
         */
        void attachListeners();

        void addView(View childView, int index);

        void removeViewAt(int index);

        void setMapStyleMode(Integer value);

        void setMapType(int type);

        void fitBounds(ReadableArray points);

        void setLogoPosition(int position);

        void setTraceOverlayData(ViewGroup traceView, ReadableMap map);

        void setZoom(float value);

        void setRotateGesturesEnabled2(boolean value);

        void setZoomGesturesEnabled2(boolean value);

        void setScrollGesturesEnabled2(boolean value);

        void setCustomMapStyle2(String value);

        void setTrafficEnabled2(boolean isChecked);

        void setIndoorEnabled(boolean isChecked);

        void setTiltGesturesEnabled2(boolean value);

        void setMyLocationEnabled2(boolean value);

        void setMinZoomLevel2(float value);

        void setMaxZoomLevel2(float value);

        void setZoomControlsEnabled2(boolean value);

        void applyConfig(ReadableMap value);

        void moveToLocation(ReadableMap location);
    }

    /**
     * Values are Object because a delegate is either a MapDelegate or a Google spec; an entry is
     * removed when React drops its view.
     */
    private final WeakHashMap<View, Object> delegates = new WeakHashMap<>();

    @Override
    public String getName() {
        // The name the JS side uses to refer to this native view.
        return "QuecRNMapView";
    }

    @Override
    protected ViewGroup createViewInstance(ThemedReactContext context) {
        // Read for each new view, so one view keeps its platform for life even if the code changes
        // later.
        int platform = MapPlatformManager.getInstance().getPlatform();
        ViewGroup view;
        // 2 is Google and 1 is Baidu; any other value, including 0, falls through to AMap.
        if (platform == 2) {
            GoogleMapView google = new GoogleMapView();
            view = google.createViewInstance(context);
            context.addLifecycleEventListener(google);
            delegates.put(view, google);
        } else {
            MapDelegate delegate = platform == 1 ? new BaiduMapViewManager() : new AmapMapViewManager();
            view = delegate.createViewInstance(context);
            // Must follow createViewInstance; in the Baidu delegate it reads the map that call
            // created.
            delegate.attachListeners();
            context.addLifecycleEventListener(delegate);
            delegates.put(view, delegate);
        }
        return view;
    }

    /** The delegate behind a map view this manager made. */
    public Object getDelegate(View view) {
        // Null for a view this manager did not create or has already dropped; callers must check
        // the type themselves.
        return delegates.get(view);
    }

    /**
     * Null when there is no entry or the delegate is the Google one, which lets each forwarder
     * fall through to google().
     */
    private MapDelegate delegate(View view) {
        Object d = delegates.get(view);
        return d instanceof MapDelegate ? (MapDelegate) d : null;
    }

    private MapViewListener.MapViewManagerSpec google(View view) {
        Object d = delegates.get(view);
        return d instanceof MapViewListener.MapViewManagerSpec ? (MapViewListener.MapViewManagerSpec) d : null;
    }

    @Override
    public void addView(ViewGroup parent, View child, int index) {
        // The child joins the platform view's Android hierarchy first, and then the delegate
        // attaches it to the map.
        parent.addView(child, index);
        if (delegate(parent) != null) {
            delegate(parent).addView(child, index);
        } else if (google(parent) != null) {
            google(parent).addView(child, index);
        }
    }

    @Override
    public void removeViewAt(ViewGroup parent, int index) {
        // The delegate runs before the parent removes the child, so a delegate that looks the
        // child up by index still finds it.
        if (delegate(parent) != null) {
            delegate(parent).removeViewAt(index);
        } else if (google(parent) != null) {
            google(parent).removeViewAt(index);
        }
        parent.removeViewAt(index);
    }

    @Override
    public void onDropViewInstance(ViewGroup view) {
        // With the entry gone, any later prop call on this view finds no delegate and does
        // nothing.
        Object d = delegates.remove(view);
        // Both delegate kinds extend LifecycleEventListener, so each gets onHostDestroy here; the
        // Baidu one also unregisters itself from the context.
        if (d instanceof LifecycleEventListener) {
            ((LifecycleEventListener) d).onHostDestroy();
        }
        super.onDropViewInstance(view);
    }

    @ReactProp(name = "mapType")
    public void setMapType(ViewGroup view, int type) {
        // The same number goes to either delegate; the Baidu delegate treats only 2 as satellite.
        if (delegate(view) != null) delegate(view).setMapType(type);
        else if (google(view) != null) google(view).setMapType(type);
    }

    @ReactProp(name = "zoomLevel")
    public void setZoomLevel(ViewGroup view, float zoom) {
        if (delegate(view) != null) delegate(view).setZoom(zoom);
        else if (google(view) != null) google(view).setZoomLevel(zoom);
    }

    @ReactProp(name = "minZoomLevel")
    public void setMinZoomLevel(ViewGroup view, float zoom) {
        if (delegate(view) != null) delegate(view).setMinZoomLevel2(zoom);
        else if (google(view) != null) google(view).setMinZoom(zoom);
    }

    @ReactProp(name = "maxZoomLevel")
    public void setMaxZoomLevel(ViewGroup view, float zoom) {
        if (delegate(view) != null) delegate(view).setMaxZoomLevel2(zoom);
        else if (google(view) != null) google(view).setMaxZoom(zoom);
    }

    @ReactProp(name = "center")
    public void setCenter(ViewGroup view, ReadableMap center) {
        // Non-Google delegates move the camera to the map's latitude and longitude; Google gets
        // setCenter.
        if (delegate(view) != null) delegate(view).moveToLocation(center);
        else if (google(view) != null) google(view).setCenter(center);
    }

    @ReactProp(name = "fitBounds")
    public void setFitBounds(ViewGroup view, ReadableArray points) {
        // An array of latitude/longitude maps; the Baidu delegate ignores an empty one.
        if (delegate(view) != null) delegate(view).fitBounds(points);
        else if (google(view) != null) google(view).fitBounds(points);
    }

    @ReactProp(name = "trafficEnabled")
    public void setTrafficEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setTrafficEnabled2(enabled);
        else if (google(view) != null) google(view).setTrafficEnabled(enabled);
    }

    @ReactProp(name = "myLocationEnabled")
    public void setMyLocationEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setMyLocationEnabled2(enabled);
        else if (google(view) != null) google(view).setMyLocationEnabled(enabled);
    }

    @ReactProp(name = "rotateEnabled")
    public void setRotateEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setRotateGesturesEnabled2(enabled);
        else if (google(view) != null) google(view).setRotateGesturesEnabled(enabled);
    }

    @ReactProp(name = "zoomEnabled")
    public void setZoomEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setZoomGesturesEnabled2(enabled);
        else if (google(view) != null) google(view).setZoomGesturesEnabled(enabled);
    }

    @ReactProp(name = "scrollEnabled")
    public void setScrollEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setScrollGesturesEnabled2(enabled);
        else if (google(view) != null) google(view).setScrollGesturesEnabled(enabled);
    }

    @ReactProp(name = "tiltEnabled")
    public void setTiltEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setTiltGesturesEnabled2(enabled);
        else if (google(view) != null) google(view).setTiltGesturesEnabled(enabled);
    }

    @ReactProp(name = "mapStyleMode")
    public void setMapStyleMode(ViewGroup view, int mode) {
        // mapStyleMode, customMapStyle, logoPosition and zoomControlsEnabled reach only
        // MapDelegate platforms; a Google view ignores them.
        if (delegate(view) != null) delegate(view).setMapStyleMode(mode);
    }

    @ReactProp(name = "customMapStyle")
    public void setCustomMapStyle(ViewGroup view, String style) {
        if (delegate(view) != null) delegate(view).setCustomMapStyle2(style);
    }

    @ReactProp(name = "logoPosition")
    public void setLogoPosition(ViewGroup view, int position) {
        if (delegate(view) != null) delegate(view).setLogoPosition(position);
    }

    @ReactProp(name = "zoomControlsEnabled")
    public void setZoomControlsEnabled(ViewGroup view, boolean enabled) {
        if (delegate(view) != null) delegate(view).setZoomControlsEnabled2(enabled);
    }

    @ReactProp(name = "compassEnabled")
    public void setCompassEnabled(ViewGroup view, boolean enabled) {
        // Only the Google spec has a compass setter, so this prop does nothing on Baidu or AMap.
        if (google(view) != null) google(view).setCompassEnabled(enabled);
    }
}
