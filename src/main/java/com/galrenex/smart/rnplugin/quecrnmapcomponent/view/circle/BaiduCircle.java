/*
 * Draws a circle on a Baidu map, keeping a center, radius, fill color, stroke color, stroke width
 * and a dotted-stroke flag in fields. Setters update the fields and, once addToMap has created the
 * Circle, the live overlay too. Baidu describes the outline as one Stroke holding both width and
 * color, so changing either one rebuilds the whole Stroke from the new value and the other stored
 * one. Coordinates are used as given, with no conversion.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.circle;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import overlay.MapAttachable;

public class BaiduCircle extends QCircle implements MapAttachable<BaiduMap> {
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
    /**
     * Defaults to false, a solid outline, until setDottedStroke is called.
     */
    private boolean dottedStroke;

    public BaiduCircle(Context context) {
        super(context);
    }

    @Override
    public void addToMap(BaiduMap amap) {
        CircleOptions options = new CircleOptions().center(getCenter())
                .radius(getRadius())
                .fillColor(getFillColor())
                .dottedStroke(isDottedStroke())
                .stroke(new Stroke(getLineWidth(), getColor()));
        // addOverlay returns a general overlay; the cast to Circle holds because CircleOptions
        // were passed in.
        circle = (Circle) amap.addOverlay(options);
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
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }

    @Override
    public void setColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (circle != null)
            circle.setStroke(new Stroke(getLineWidth(), strokeColor));
    }


    public void setDottedStroke(boolean dottedStroke) {
        this.dottedStroke = dottedStroke;
        if (circle != null)
            circle.setDottedStroke(dottedStroke);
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
            circle.setStroke(new Stroke(lineWidth, getColor()));
    }

    @Override
    public void setRadius(int radius) {
        this.radius = radius;
        if (circle != null)
            circle.setRadius(radius);
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        this.center = new LatLng(latitude, longitude);
        if (circle != null)
            circle.setCenter(this.center);
    }


    public boolean isDottedStroke() {
        return dottedStroke;
    }
}
