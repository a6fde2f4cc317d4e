// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius, fillColor;
    Stroke stroke;
    boolean dottedStroke;

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public void setDottedStroke(boolean dottedStroke) {
        this.dottedStroke = dottedStroke;
    }
}
