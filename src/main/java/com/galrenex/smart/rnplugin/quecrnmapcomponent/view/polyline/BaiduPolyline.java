/*
 * Draws a line through a series of points on a Baidu map for a React Native view, with an optional
 * dotted style. The fields hold width, color, dotted flag and points until addToMap creates the
 * overlay from them. After that, each setter writes both its field and the live Polyline. Points
 * are used as given, with no coordinate conversion.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polyline;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class BaiduPolyline extends QPolyline implements MapAttachable<BaiduMap> {
    /**
     * Stays null until setPoints runs, and addToMap reads it, so the points must be set first.
     */
    private List<LatLng> points;
    /**
     * False by default, so the line draws solid.
     */
    private boolean dottedLine;
    private int lineWidth = 10;
    private int color = 0xAAFF0000;
    /**
     * Null before addToMap and after remove, which lets the setters skip the live update.
     */
    private Polyline overlay;

    public BaiduPolyline(Context context) {
        super(context);
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public int getColor() {
        return color;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public Object getOverlayView() {
        return overlay;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void remove() {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (overlay != null) {
            // Unlike the Baidu polygon, width and color are set separately here, so changing one
            // does not depend on the other.
            overlay.setColor(this.color);
        }
    }

    public void setDottedLine(boolean dotted) {
        this.dottedLine = dotted;
        if (overlay != null) {
            overlay.setDottedLine(this.dottedLine);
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
        // Builds a new list each call; an empty array gives a line with no points.
        this.points = list;
        if (overlay != null) {
            overlay.setPoints(this.points);
        }
    }

    @Override
    public void addToMap(BaiduMap map) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(getLineWidth())
                .color(getColor())
                .dottedLine(isDottedLine())
                .points(getPoints());
        // addOverlay returns the general overlay type, so the result is cast to Polyline.
        overlay = (Polyline) map.addOverlay(polylineOptions);
    }
}
