/*
 * Lets GoogleMap run on the JVM with a dynamic proxy handler in place of its delegate.
 * ShadowMapView builds a GoogleMap on a proxy of IGoogleMapDelegate backed by one handler. Each
 * marker or polyline that map returns is a proxy backed by a new handler, kept in markers or
 * polylines. invoke() records a single LatLng or List argument as position or points and answers
 * getters from those fields. It returns zero, false or null for everything else. Tests reach the
 * map's handler through of(MapView).
 */
package com.galrenex.smart.rnplugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for Google Maps' renderer (the map delegate that Google Play services loads, which
 * does not exist on the JVM): a MapView hands out a GoogleMap whose markers and polylines keep
 * their position and points. The app's GoogleMap, Marker and Polyline calls are the real ones.
 */
final class GoogleMapStandIn implements InvocationHandler {
    /**
     * Handlers of the markers and polylines added to this map, in the order they were added; the
     * tests read markers.get(0) as the moving pin.
     */
    final List<GoogleMapStandIn> markers = new ArrayList<>();
    final List<GoogleMapStandIn> polylines = new ArrayList<>();
    /**
     * The argument the element was added with, e.g. its MarkerOptions or PolylineOptions.
     */
    Object options;
    LatLng position;
    List<?> points;

    /** The map of a Google MapView made under the shadow below. */
    static GoogleMapStandIn of(MapView view) {
        // Only works for a MapView whose shadow is ShadowMapView, i.e. in a test configured with
        // it; otherwise the cast throws.
        return ((ShadowMapView) Shadow.extract(view)).map;
    }

    private static Object proxy(Class<?> type, GoogleMapStandIn handler) {
        // Each proxy gets its own handler, so each marker or polyline keeps its own position and
        // points.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Only calls with exactly one argument are treated as setters; with no arguments, or with
        // several, arg is null.
        Object arg = args != null && args.length == 1 ? args[0] : null;
        Class<?> type = method.getReturnType();
        // equals, hashCode and toString are answered by identity, so proxies behave sensibly in
        // lists and maps.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == arg
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "map stand-in";
        }
        // A setter stores its value and then falls through to the default returns at the end,
        // which give null for any object return type.
        if (arg instanceof LatLng) {
            position = (LatLng) arg;
        } else if (arg instanceof List) {
            // The list is copied, so later changes to the caller's list don't alter the recorded
            // points.
            points = new ArrayList<>((List<?>) arg);
        } else if (type == LatLng.class) {
            return position;
        } else if (type == List.class) {
            return points;
        } else if (type == IObjectWrapper.class) {
            // A call returning an IObjectWrapper gets its arguments wrapped as a list, or a
            // wrapped string when there are none, so the result is never null.
            return ObjectWrapper.wrap(args == null ? "" : Arrays.asList(args));
        } else if (type.isInterface() && IInterface.class.isAssignableFrom(type)) {
            GoogleMapStandIn added = new GoogleMapStandIn();
            added.options = arg;
            if (arg instanceof MarkerOptions) {
                added.position = ((MarkerOptions) arg).getPosition();
                markers.add(added);
            } else if (arg instanceof PolylineOptions) {
                added.points = new ArrayList<>(((PolylineOptions) arg).getPoints());
                polylines.add(added);
            }
            return proxy(type, added);
        }
        // A primitive return needs a boxed value of the right type, because a null would throw
        // when unboxed; other types get null.
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return null;
    }

    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        /**
         * One map handler per view, created along with the shadow, so of() returns the same
         * handler both before and after onCreate.
         */
        final GoogleMapStandIn map = new GoogleMapStandIn();
        private GoogleMap googleMap;

        /** As MapsInitializer does: the camera and icon factories get their delegates. */
        @Implementation
        public void onCreate(Bundle state) throws Exception {
            // Every static interface field of the two factories is set by reflection to a fresh
            // handler, so factory calls such as camera updates or icons have a delegate to reach.
            for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
                for (Field f : factory.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType().isInterface()) {
                        f.setAccessible(true);
                        f.set(null, proxy(f.getType(), new GoogleMapStandIn()));
                    }
                }
            }
            // The GoogleMap only exists once onCreate has run; getMapAsync hands out this same
            // instance.
            googleMap = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, map));
        }

        /**
         * The lifecycle calls do nothing here; only onCreate and getMapAsync have work to do.
         */
        @Implementation
        public void onResume() {
        }

        @Implementation
        public void onPause() {
        }

        @Implementation
        public void onDestroy() {
        }

        @Implementation
        public void getMapAsync(OnMapReadyCallback callback) {
            // The map is delivered by a post to the main looper, not inline, so onMapReady only
            // runs once the test idles that looper.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
        }
    }
}
