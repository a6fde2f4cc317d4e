/*
 * Draws a solid line through a series of points on a Google map for a React Native view. Width,
 * color and points are stored in fields, and addToMap uses them to create the native Polyline.
 * After that, each setter also updates the live line. Unlike the AMap and Baidu polylines, this
 * class has no dotted option. Points are used as given.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class GooglePolyline extends QPolyline implements MapAttachable<GoogleMap> {
    /**
     * Stays null until setPoints runs, so setPoints has to come before addToMap.
     */
    private List<LatLng> points;
    private int lineWidth = 10;
    private int color = 0xAAFF0000;
    private Polyline overlay;

    public GooglePolyline(Context context) {
        super(context);
    }

    public int getColor() {
        return color;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns null until addToMap and again after remove.
     */
    public Object getOverlayView() {
        return overlay;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void remove() {
        // The null check makes a repeated remove, or one before attaching, do nothing.
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (overlay != null) {
            overlay.setColor(this.color);
        }
    }

    @Override
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        if (overlay != null) {
            overlay.setWidth(this.lineWidth);
        }
    }

    @Override
    public void setPoints(ReadableArray points) {
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ReadableMap servicePoint = points.getMap(i);
            // Every entry must carry both a latitude key and a longitude key.
            list.add(new LatLng(servicePoint.getDouble("latitude"), servicePoint.getDouble("longitude")));
        }
        // Replaces the list wholesale. For example, three maps in the array give a three-point
        // line.
        this.points = list;
        if (overlay != null) {
            overlay.setPoints(this.points);
        }
    }

    @Override
    public void addToMap(GoogleMap map) {
        // Built from the current field values, so settings made before attaching take effect here.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(getLineWidth())
                .color(getColor())
                .addAll(getPoints());
        overlay = map.addPolyline(polylineOptions);
    }
}
