/*
 * Draws a circle on a Google map from a center, radius, fill color, stroke color and stroke width
 * kept in fields. Values set before addToMap are read through the getters when the CircleOptions
 * are built; after that, each setter also updates the live Circle. Coordinates from setCenter
 * become a Google LatLng directly, and remove clears the reference so later setters only change
 * the fields.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import overlay.MapAttachable;

public class GoogleCircle extends QCircle implements MapAttachable<GoogleMap> {

    private Circle circle;

    //边线宽度，单位：像素
    private int lineWidth = 4;
    //圆半径  单位：米
    private int radius;
    //圆中心点
    private LatLng center;
    /**
     * 填充颜色。
     * 格式为 0xAARRGGBB。
     */
    private int fillColor = 0xaaff0000;
    //圆圈 线颜色 ，格式为 0xAARRGGBB
    private int strokeColor = 0xaaff0000;

    public GoogleCircle(Context context) {
        super(context);
    }

    @Override
    public void addToMap(GoogleMap googleMap) {
        // The int radius widens to the double that CircleOptions takes; the center is null if
        // setCenter was never called.
        CircleOptions options = new CircleOptions().radius(getRadius()).center(getCenter()).fillColor(getFillColor())
                .strokeWidth(getLineWidth())
                .strokeColor(getStrokeColor());
        circle = googleMap.addCircle(options);
        Log.e("GoogleMap", "Google圆形覆盖物");
    }

    public LatLng getCenter() {
        return center;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public Object getOverlayView() {
        return circle;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * QCircle sets this value through setColor; this getter is the only way to read it back in
     * this class.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void remove() {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }

    @Override
    public void setColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (circle != null)
            circle.setStrokeColor(strokeColor);
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (circle != null)
            circle.setFillColor(fillColor);
    }

    @Override
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        if (circle != null)
            circle.setStrokeWidth(lineWidth);
    }

    @Override
    public void setRadius(int radius) {
        this.radius = radius;
        if (circle != null)
            circle.setRadius(radius);
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        // Unlike the AMap circle, no coordinate-type conversion is applied here.
        this.center = new LatLng(latitude, longitude);
        if (circle != null)
            circle.setCenter(this.center);
    }
}
