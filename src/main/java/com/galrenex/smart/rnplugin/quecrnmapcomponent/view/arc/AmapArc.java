/*
 * Holds a three-point arc for an AMap map. Setters keep color, width and points in fields and,
 * once the arc exists, push them to the live overlay. setPoints converts each incoming latitude
 * and longitude with the configured coordinate type and keeps the first three as start, middle and
 * end. addToMap must run after setPoints, because it builds the arc from those three fields; it
 * also stores the map that setPoints later needs in order to redraw.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.arc;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class AmapArc extends QArc implements MapAttachable<AMap> {

    /**
     * Null until addToMap runs and again after remove; every setter checks it before touching the
     * overlay.
     */
    private Arc arc;
    private AMap map;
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

    public AmapArc(Context context) {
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
            arc.setStrokeColor(color);
    }

    @Override
    public void setPoints(ReadableArray points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            // Inside the loop this local map shadows the AMap field; after the loop, map refers to
            // the field again.
            ReadableMap map = points.getMap(i);
            coords.CoordinateConverter converter = new coords.CoordinateConverter(
                    map.getDouble("latitude"),
                    map.getDouble("longitude"),
                    MapConfig.getCoordinateType());
            latLngs.add(converter.getAmapLatLng());
        }
        this.points = latLngs;

        // At least three entries are needed, or get throws IndexOutOfBoundsException; entries past
        // the third stay in points but are not drawn.
        startPoint = latLngs.get(0);
        middlePoint = latLngs.get(1);
        endPoint = latLngs.get(2);

        // A change of points is applied by removing the arc and adding a new one with the current
        // color and width. Before addToMap has run, nothing is drawn here.
        if (arc != null && map != null) {
            arc.remove();
            ArcOptions arcOptions = new ArcOptions()
                    .strokeColor(color)
                    .strokeWidth(width)
                    .point(startPoint, middlePoint, endPoint);
            this.arc = map.addArc(arcOptions);
        }
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        if (arc != null)
            arc.setStrokeWidth(width);
    }

    @Override
    public void addToMap(AMap amap) {
        this.map = amap;
        ArcOptions options = new ArcOptions()
                .strokeColor(color)
                .strokeWidth(width)
                .point(startPoint, middlePoint, endPoint);
        arc = amap.addArc(options);
    }
}
