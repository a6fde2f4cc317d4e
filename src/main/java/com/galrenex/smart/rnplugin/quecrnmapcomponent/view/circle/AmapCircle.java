/*
 * Draws a circle on an AMap map from a center, radius, fill color, stroke color and stroke width
 * held in fields. Each setter stores its value and, once addToMap has created the Circle, also
 * changes the live overlay, so values set earlier are applied when the circle is added. setCenter
 * passes the given coordinates through the configured coordinate type before storing an AMap
 * LatLng.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import overlay.MapAttachable;

public class AmapCircle extends QCircle implements MapAttachable<AMap> {

    /**
     * Null before addToMap and after remove; while it is null, setters only update the fields.
     */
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

    public AmapCircle(Context context) {
        super(context);
    }

    @Override
    public void addToMap(AMap amap) {
        // The center stays null until setCenter has run, and the radius stays 0 until setRadius
        // has run.
        CircleOptions options = new CircleOptions().center(getCenter())
                .radius(getRadius())
                .fillColor(getFillColor())
                .strokeWidth(getLineWidth())
                .strokeColor(getColor());
        circle = amap.addCircle(options);
    }

    public LatLng getCenter() {
        return center;
    }

    public int getColor() {
        return strokeColor;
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

    @Override
    public void remove() {
        // Clearing circle lets remove be called twice without touching the overlay that was
        // already removed.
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
        // The converter receives the raw latitude and longitude plus
        // MapConfig.getCoordinateType(). The stored center is its getAmapLatLng() result, not the
        // raw values.
        coords.CoordinateConverter converter =
                new coords.CoordinateConverter(latitude, longitude, MapConfig.getCoordinateType());
        this.center = converter.getAmapLatLng();
        if (circle != null)
            circle.setCenter(this.center);
    }
}
