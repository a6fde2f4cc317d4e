/*
 * Wraps a three-point arc on a Baidu map, keeping color, width and points in fields so they can be
 * set before or after the overlay exists. Points are taken from the React Native array as given,
 * with no coordinate conversion, and the first three become start, middle and end. addToMap builds
 * the overlay from these fields, so setPoints must run first; later setters update the existing
 * Arc in place.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.arc;

import android.content.Context;

import com.baidu.mapapi.map.Arc;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class BaiduArc extends QArc implements MapAttachable<BaiduMap> {
    private Arc arc;
    //路线点集合
    private List<LatLng> points;
    //线宽
    private int width = 4;
    /**
     * 弧线 线颜色
     * 格式为 0xAARRGGBB。
     */
    private int color = 0xaaff0000;
    private LatLng startPoint;
    private LatLng middlePoint;
    private LatLng endPoint;


    public BaiduArc(Context context) {
        super(context);
    }

    public int getColor() {
        return color;
    }

    public Object getOverlayView() {
        return arc;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void remove() {
        if (arc != null) {
            arc.remove();
            arc = null;
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (arc != null)
            arc.setColor(color);
    }

    @Override
    public void setPoints(ReadableArray points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ReadableMap map = points.getMap(i);
            // Each entry must hold numeric latitude and longitude keys; they go straight into a
            // Baidu LatLng.
            latLngs.add(new LatLng(
                    map.getDouble("latitude"),
                    map.getDouble("longitude")
            ));
        }
        this.points = latLngs;

        // Fewer than three entries makes get throw IndexOutOfBoundsException; any extra entries
        // are kept only in points.
        startPoint = latLngs.get(0);
        middlePoint = latLngs.get(1);
        endPoint = latLngs.get(2);

        if (arc != null)
            arc.setPoints(startPoint,
                    middlePoint,
                    endPoint);
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        if (arc != null)
            arc.setWidth(width);
    }

    @Override
    public void addToMap(BaiduMap amap) {
        ArcOptions options = new ArcOptions()
                .color(color)
                .width(width)
                .points(startPoint,
                        middlePoint,
                        endPoint);
        // addOverlay returns a general overlay, so it is cast to Arc; the cast matches because the
        // options built here are ArcOptions.
        arc = (Arc) amap.addOverlay(options);
    }
}
