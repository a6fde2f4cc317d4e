/*
 * Draws a kernel-density heatmap on a Baidu map from points and styling sent in from React Native,
 * then moves the map to frame the points after a short delay. Each setter stores its value and
 * calls refreshHeatmap, which builds a HeatMap only when the map is attached and all inputs are
 * usable, so the setters may be called in any order. setPointsInfo takes coordinates as given and
 * computes each point's weight through buildWeightedPoints and kernelDensity. remove detaches the
 * map and removes the heatmap, and addToMap attaches a map and redraws.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Gradient;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.WeightedLatLng;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import maputils.GeoCalculator;
import maputils.EventEmitter;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class BaiduHeatmapView extends QHeatmapView implements MapAttachable<BaiduMap> {

    /**
     * Handler on the creating thread's Looper; fitBounds posts its delayed map move through it.
     */
    private final Handler mainHandler = new Handler();

    private com.baidu.mapapi.map.BaiduMap baiduMap;
    private HeatMap heatmapOverlay;

    /**
     * Bandwidth for kernelDensity, in GeoCalculator.distance units; restored to this default when
     * setPointsInfo gets no bandWidth key.
     */
    private double bandWidth = 0.010;

    private List<WeightedLatLng> weightedPoints;
    private List<LatLng> latLngPoints;
    private int[] gradientColors;
    private float[] gradientStartPoints;
    private float opacity;
    private int radius;

    public BaiduHeatmapView(Context context) {
        super(context);
    }

    /**
     * Checks the map again because the post from fitBounds can run after remove has cleared it.
     */
    private void moveMap(MapStatusUpdate mapStatusUpdate) {
        if (baiduMap != null) {
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    private void refreshHeatmap() {
        // Missing map, gradient arrays of different lengths, a non-positive radius, no points or a
        // NaN opacity or bandwidth removes the current heatmap and draws nothing; radius starts at
        // 0, so setRadius must pass a positive value first.
        if (baiduMap == null || gradientColors == null || gradientStartPoints == null || gradientColors.length != gradientStartPoints.length || !(opacity >= 0) || radius <= 0 || weightedPoints == null || weightedPoints.size() <= 0 || !(bandWidth >= 0)) {
            if (heatmapOverlay != null) {
                heatmapOverlay.removeHeatMap();
            }
            return;
        }
        // Removing first keeps repeated setter calls from stacking heatmaps on the map.
        if (heatmapOverlay != null) {
            heatmapOverlay.removeHeatMap();
        }

        Gradient gradient = new Gradient(gradientColors, gradientStartPoints);

        // Baidu's HeatMap is itself the overlay object and is added to the map directly, with the
        // opacity passed as given.
        heatmapOverlay = new HeatMap.Builder().weightedData(weightedPoints)
                .gradient(gradient)
                .opacity(opacity)
                .radius(radius)
                .build();
        baiduMap.addHeatMap(heatmapOverlay);
        // Every successful redraw refits the map, so a style change also moves the view back to
        // the points.
        fitBounds();
    }

    // Gaussian kernel density of the point over all points, with bandwidth h
    private double kernelDensity(LatLng currentPoint, double h, List<LatLng> latLngPoints) {
        // Each point adds exp(-d²/(2h²)), the point itself adding 1, so densities are at least 1.
        // With h = 0.01, a neighbour 0.02 away adds exp(-2) ≈ 0.135.
        double sumDen = 0;
        for (int i = 0; i < latLngPoints.size(); i++) {
            sumDen += Math.exp(-Math.pow(GeoCalculator.distance(currentPoint.longitude, currentPoint.latitude, latLngPoints.get(i).longitude, latLngPoints.get(i).latitude), 2) / (2 * Math.pow(h, 2)));
        }
        return sumDen;
    }

    /**
     * Every point is compared with every point, so the cost grows with the square of the point
     * count; output order matches input.
     */
    private List<WeightedLatLng> buildWeightedPoints(List<LatLng> latLngPoints, double bandWidth) {
        List<WeightedLatLng> weightedData = new ArrayList<>();

        for (int i = 0; i < latLngPoints.size(); i++) {
            double sumDen = kernelDensity(latLngPoints.get(i), bandWidth, latLngPoints);
            WeightedLatLng weightedLatLng = new WeightedLatLng(latLngPoints.get(i), sumDen);
            weightedData.add(weightedLatLng);
        }
        return weightedData;
    }

    private void fitBounds() {


        if (baiduMap == null)
            return;

        if (latLngPoints == null || latLngPoints.size() <= 0) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Baidu's builder takes the whole list at once.
        builder.include(latLngPoints);
        LatLngBounds bounds = builder.build();


        // 70 dp converted to pixels and applied equally to all four sides.
        int padding = EventEmitter.dpToPx(getContext(), 70);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, padding, padding, padding, padding);

        // The move waits 100 ms and goes through moveMap, which skips it if the map was detached
        // meanwhile; remove does not cancel a move already posted.
        mainHandler.postDelayed(() -> {
            moveMap(mapStatusUpdate);
        }, 100);
    }

    @Override
    public void addToMap(BaiduMap map) {
        baiduMap = map;
        refreshHeatmap();
    }

    @Override
    public void remove() {
        // Clearing the map first makes later setter calls stop at the guard until addToMap runs
        // again.
        baiduMap = null;
        if (heatmapOverlay != null) {
            heatmapOverlay.removeHeatMap();
            heatmapOverlay = null;
        }
    }

    @Override
    public void setGradientColors(ReadableArray gradientColorsArray) {

        // A null or empty array clears the colors, so the heatmap is removed.
        if (gradientColorsArray != null && gradientColorsArray.size() > 0) {
            int[] gradientColors = new int[gradientColorsArray.size()];
            this.gradientColors = gradientColors;
            for (int i = 0; i < gradientColorsArray.size(); i++) {
                // Color.parseColor throws IllegalArgumentException on strings it cannot read; the
                // field already points at this array, so a throw leaves it partly filled.
                gradientColors[i] = Color.parseColor(gradientColorsArray.getString(i));
            }
        } else {
            this.gradientColors = null;
        }

        refreshHeatmap();
    }

    @Override
    public void setGradientStartPoints(ReadableArray gradientStartPointsArray) {

        if (gradientStartPointsArray != null && gradientStartPointsArray.size() > 0) {
            float[] gradientStartPoints = new float[gradientStartPointsArray.size()];
            this.gradientStartPoints = gradientStartPoints;
            for (int i = 0; i < gradientStartPointsArray.size(); i++) {
                // Narrowed to float; the count must equal the number of colors for anything to be
                // drawn.
                gradientStartPoints[i] = (float) gradientStartPointsArray.getDouble(i);
            }
        } else {
            this.gradientStartPoints = null;
        }

        refreshHeatmap();
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;

        refreshHeatmap();
    }

    @Override
    public void setPointsInfo(ReadableMap pointsInfo) {

        if (pointsInfo.hasKey("bandWidth")) {
            // Narrowed to float before storing, so the bandwidth keeps only float precision.
            this.bandWidth = (float) pointsInfo.getDouble("bandWidth");
        } else {
            this.bandWidth = 0.010;
        }

        latLngPoints = new ArrayList<>();

        ReadableArray pointsArray = null;

        // A missing points key counts as an empty list, which clears the heatmap.
        if (pointsInfo.hasKey("points")) {
            pointsArray = pointsInfo.getArray("points");
        } else {
            pointsArray = Arguments.createArray();
        }

        for (int i = 0; i < pointsArray.size(); i++) {
            ReadableMap point = pointsArray.getMap(i);
            // Coordinates are used as given, with no conversion; both keys must be present on each
            // point.
            LatLng latLngPoint = new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
            latLngPoints.add(latLngPoint);
        }

        // Weights for the whole new set are recomputed with the bandwidth just read.
        weightedPoints = buildWeightedPoints(latLngPoints, bandWidth);
        refreshHeatmap();
    }

    @Override
    public void setRadius(int radius) {
        this.radius = radius;

        refreshHeatmap();
    }

    /**
     * Always null; the heatmap is drawn by the map, not held as a separate view.
     */
    public Object getOverlayView() {
        return null;
    }
}
