/*
 * Draws a filled polygon on a Baidu map for a React Native view, and can also give the outline a
 * dotted style. Fields hold the style and the points until addToMap builds the overlay from them.
 * Once it is attached, each setter updates both its field and the live overlay. Points are used as
 * given, with no coordinate conversion.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.polygon;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class BaiduPolygon extends QPolygon implements MapAttachable<BaiduMap> {
    /**
     * Stays null until setPoints runs, and addToMap reads it, so the points must be set first.
     */
    private List<LatLng> points;
    private int fillColor = 0xAAFFFF00;
    private int lineWidth = 5;
    /**
     * Read when addToMap builds the options; later changes go to the live overlay.
     */
    private boolean dottedStroke;
    private int color = 0xAA00FF00;
    /**
     * The Baidu Polygon cast from addOverlay. It is null before attaching and after remove.
     */
    private Polygon overlay;
    private PolygonOptions polygonOptions;

    public BaiduPolygon(Context context) {
        super(context);
    }

    public boolean isDottedStroke() {
        return dottedStroke;
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns null before addToMap and again after remove.
     */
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
            // Baidu keeps width and color together in one Stroke, so a color change rebuilds the
            // Stroke with the current line width, and setLineWidth does the reverse. Both fields
            // must stay current for either setter to draw correctly. For example, after
            // setLineWidth(8), setColor builds Stroke(8, color).
            overlay.setStroke(new Stroke(getLineWidth(), this.color));
        }
    }

    public void setDottedStroke(boolean dottedStroke) {
        this.dottedStroke = dottedStroke;
        if (overlay != null) {
            overlay.setDottedStroke(this.dottedStroke);
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (overlay != null) {
            overlay.setFillColor(fillColor);
        }
    }

    @Override
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        if (overlay != null) {
            // Reads getColor() so that a color set earlier survives a change to the width alone.
            overlay.setStroke(new Stroke(this.lineWidth, getColor()));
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
        // Replaces the list wholesale; an empty array gives a polygon with no points.
        this.points = list;
        if (overlay != null) {
            overlay.setPoints(this.points);
        }
    }

    @Override
    public void addToMap(BaiduMap map) {
        polygonOptions = new PolygonOptions()
                .points(getPoints())
                .fillColor(getFillColor())
                .dottedStroke(isDottedStroke())
                .stroke(new Stroke(getLineWidth(), getColor()))
                ;
        // addOverlay returns the general overlay type, so the result is cast to Polygon for the
        // later style updates.
        overlay = (Polygon) map.addOverlay(polygonOptions);
    }
}
