/*
 * Draws a kernel-density heatmap on an AMap from points and styling sent in from React Native,
 * then animates the camera to frame the points. Each setter stores its value and calls
 * refreshHeatmap, which draws only once the map is attached and every input is usable, so the
 * setters may be called in any order. setPointsInfo converts the raw coordinates and computes each
 * point's weight with buildWeightedPoints and kernelDensity before the redraw. remove detaches the
 * map and drops the overlay, and addToMap attaches a map and redraws.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.module.MapConfig;

import maputils.GeoCalculator;
import maputils.EventEmitter;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class AmapHeatmapView extends QHeatmapView implements MapAttachable<AMap> {
    private final Handler mainHandler = new Handler();
    private AMap amap;

    private TileOverlay heatmapOverlay;

    /**
     * Bandwidth for kernelDensity, in the same units GeoCalculator.distance returns; setPointsInfo
     * puts this default back when its map has no bandWidth key.
     */
    private double bandWidth = 0.010;
    private List<WeightedLatLng> weightedPoints;
    private List<LatLng> latLngPoints;
    private int[] gradientColors;
    private float[] gradientStartPoints;
    private float opacity;
    private int radius;

    public AmapHeatmapView(Context context) {
        super(context);
    }

    /**
     * Pairs every point with its density over the whole set, so the cost grows with the square of
     * the point count; the result keeps the input order and size.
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

    private void refreshHeatmap() {
        // Any unusable input, such as no map, gradient arrays of different lengths, a non-positive
        // radius or no points, removes the drawn overlay and draws nothing; the negated
        // comparisons also reject a NaN opacity or bandwidth. radius starts at 0, so nothing
        // appears until setRadius passes a positive value.
        if (amap == null || gradientColors == null || gradientStartPoints == null || gradientColors.length != gradientStartPoints.length || !(opacity >= 0) || radius <= 0 || weightedPoints == null || weightedPoints.size() <= 0 || !(bandWidth >= 0)) {
            if (heatmapOverlay != null) {
                heatmapOverlay.remove();
            }
            return;
        }
        // The old overlay is removed before a new one is added, so repeated setter calls replace
        // the heatmap instead of stacking layers.
        if (heatmapOverlay != null) {
            heatmapOverlay.remove();
        }

        Gradient gradient = new Gradient(gradientColors, gradientStartPoints);

        // The stored opacity is passed to the AMap builder through its transparency setting.
        HeatmapTileProvider provider = new HeatmapTileProvider.Builder().weightedData(weightedPoints)
                .gradient(gradient)
                .transparency(opacity)
                .radius(radius)
                .build();
        heatmapOverlay = amap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
        // Every successful redraw refits the camera, so even an opacity or radius change moves the
        // view back to the points.
        fitBounds();
    }

    private void fitBounds() {

        if (amap == null)
            return;

        if (latLngPoints == null || latLngPoints.size() <= 0) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngPoints.size(); i++) {
            builder.include(latLngPoints.get(i));
        }

        // 70 dp of padding is converted to pixels for the screen density so edge points stay off
        // the border; the camera animates at once, with no delay.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), EventEmitter.dpToPx(getContext(), 70));
        amap.animateCamera(update);
    }

    // Gaussian kernel density of the point over all points, with bandwidth h
    private double kernelDensity(LatLng currentPoint, double h, List<LatLng> latLngPoints) {
        // The point itself is in the list and adds exp(0) = 1, so each density is at least 1.
        // Example with h = 0.01 and one other point 0.01 away: 1 + exp(-0.5) ≈ 1.607; at 0.03 away
        // the other term is only exp(-4.5) ≈ 0.011.
        double sumDen = 0;
        for (int i = 0; i < latLngPoints.size(); i++) {
            sumDen += Math.exp(-Math.pow(GeoCalculator.distance(currentPoint.longitude, currentPoint.latitude, latLngPoints.get(i).longitude, latLngPoints.get(i).latitude), 2) / (2 * Math.pow(h, 2)));
        }
        return sumDen;
    }

    @Override
    public void remove() {
        // Clearing the map reference makes later setter calls stop at the guard in refreshHeatmap
        // until addToMap runs again.
        amap = null;
        if (heatmapOverlay != null) {
            heatmapOverlay.remove();
            heatmapOverlay = null;
        }
    }

    @Override
    public void setGradientColors(ReadableArray gradientColorsArray) {

        // A null or empty array clears the colors, which makes refreshHeatmap remove the heatmap.
        if (gradientColorsArray != null && gradientColorsArray.size() > 0) {
            int[] gradientColors = new int[gradientColorsArray.size()];
            this.gradientColors = gradientColors;
            for (int i = 0; i < gradientColorsArray.size(); i++) {
                // Color.parseColor takes forms such as "#RRGGBB" and throws
                // IllegalArgumentException on strings it cannot read; the field already points at
                // this array, so a throw leaves it partly filled.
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
                // Values are narrowed to float, and their count must equal the number of colors or
                // nothing is drawn.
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
            // The value is narrowed to float before it is stored in the double field, so it keeps
            // only float precision.
            this.bandWidth = (float) pointsInfo.getDouble("bandWidth");
        } else {
            this.bandWidth = 0.010;
        }

        latLngPoints = new ArrayList<>();

        ReadableArray pointsArray = null;

        // A missing points key is treated as an empty list, which makes refreshHeatmap clear the
        // overlay.
        if (pointsInfo.hasKey("points")) {
            pointsArray = pointsInfo.getArray("points");
        } else {
            pointsArray = Arguments.createArray();
        }

        for (int i = 0; i < pointsArray.size(); i++) {
            ReadableMap point = pointsArray.getMap(i);
            // Each point must have latitude and longitude; the pair is converted according to
            // MapConfig's coordinate type before use on the AMap.
            coords.CoordinateConverter coordinateConverter = new coords.CoordinateConverter(
                    point.getDouble("latitude"),
                    point.getDouble("longitude"),
                    MapConfig.getCoordinateType()
            );
            LatLng latLngPoint = coordinateConverter.getAmapLatLng();
            latLngPoints.add(latLngPoint);
        }

        // Weights are recomputed for the whole new set with the bandwidth just read.
        weightedPoints = buildWeightedPoints(latLngPoints, bandWidth);
        refreshHeatmap();
    }

    @Override
    public void setRadius(int radius) {
        this.radius = radius;

        refreshHeatmap();
    }

    @Override
    public void addToMap(AMap map) {
        amap = map;
        refreshHeatmap();
    }

    /**
     * Always null; the heatmap is a tile overlay drawn by the map, not a view of its own.
     */
    public Object getOverlayView() {
        return null;
    }
}
