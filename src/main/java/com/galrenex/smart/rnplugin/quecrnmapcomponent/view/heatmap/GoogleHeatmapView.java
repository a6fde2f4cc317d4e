/*
 * Draws a kernel-density heatmap as a Google Maps tile overlay from points and styling sent in
 * from React Native, then moves the camera to frame the points after a short delay. Each setter
 * stores its value and calls refreshHeatmap, which builds a tile provider only when the map is
 * attached and all inputs are usable, so the setters may be called in any order. setPointsInfo
 * takes coordinates as given and turns them into weighted points through buildWeightedPoints and
 * kernelDensity, with each density scaled by 10. remove detaches the map and removes the overlay,
 * and addToMap attaches a map and redraws.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.heatmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;

import maputils.GeoCalculator;
import maputils.EventEmitter;

import java.util.ArrayList;
import java.util.List;

import overlay.MapAttachable;

public class GoogleHeatmapView extends QHeatmapView implements MapAttachable<GoogleMap> {

    /**
     * Handler on the creating thread's Looper; fitBounds posts its delayed camera move through it.
     */
    private final Handler mainHandler = new Handler();
    private GoogleMap googleMap;

    private TileOverlay heatmapOverlay;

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

    public GoogleHeatmapView(Context context) {
        super(context);
    }

    /**
     * Checks the map again because the delayed post can run after remove; the camera jumps rather
     * than animating.
     */
    private void moveCamera(CameraUpdate cameraUpdate) {
        if (googleMap != null) {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    private void refreshHeatmap() {
        // Missing map, gradient arrays of different lengths, a non-positive radius, no points or a
        // NaN opacity or bandwidth removes the current overlay and draws nothing; radius starts at
        // 0, so setRadius must pass a positive value first.
        if (googleMap == null || gradientColors == null || gradientStartPoints == null || gradientColors.length != gradientStartPoints.length || !(opacity >= 0) || radius <= 0 || weightedPoints == null || weightedPoints.size() <= 0 || !(bandWidth >= 0)) {
            if (heatmapOverlay != null) {
                heatmapOverlay.remove();
            }
            return;
        }
        // Removing first keeps repeated setter calls from stacking tile overlays.
        if (heatmapOverlay != null) {
            heatmapOverlay.remove();
        }


        Gradient gradient = new Gradient(gradientColors, gradientStartPoints);

        // The heatmap library's builder takes the stored opacity directly.
        HeatmapTileProvider provider = new HeatmapTileProvider.Builder().weightedData(weightedPoints)
                .gradient(gradient)
                .opacity(opacity)
                .radius(radius)
                .build();
        heatmapOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
        // Every successful redraw refits the camera, so a style change also moves the view back to
        // the points.
        fitBounds();
    }

    // Gaussian kernel density of the point over all points, with bandwidth h
    private double kernelDensity(LatLng currentPoint, double h, List<LatLng> latLngPoints) {
        // Each point adds exp(-d²/(2h²)), the point itself adding 1. With h = 0.01, points 0.01
        // and 0.03 away add about 0.607 and 0.011, giving 1.618.
        double sumDen = 0;
        for (int i = 0; i < latLngPoints.size(); i++) {
            sumDen += Math.exp(-Math.pow(GeoCalculator.distance(currentPoint.longitude, currentPoint.latitude, latLngPoints.get(i).longitude, latLngPoints.get(i).latitude), 2) / (2 * Math.pow(h, 2)));
        }
        return sumDen;
    }

    /**
     * Compares every point with every point, so the cost grows with the square of the point count;
     * output order matches input.
     */
    private List<WeightedLatLng> buildWeightedPoints(List<LatLng> latLngPoints, double bandWidth) {
        List<WeightedLatLng> weightedData = new ArrayList<>();

        for (int i = 0; i < latLngPoints.size(); i++) {
            double sumDen = kernelDensity(latLngPoints.get(i), bandWidth, latLngPoints);
            // Densities are multiplied by 10 before becoming weights; two points 0.01 apart with h
            // = 0.01 each get about 1.607 × 10 ≈ 16.07.
            WeightedLatLng weightedLatLng = new WeightedLatLng(latLngPoints.get(i), sumDen * 10);
            weightedData.add(weightedLatLng);
        }
        return weightedData;
    }

    private void fitBounds() {


        if (googleMap == null)
            return;

        if (latLngPoints == null || latLngPoints.size() <= 0) {
            return;
        }

        // Bounds come from the raw points, not the weights.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngPoints.size(); i++) {
            builder.include(latLngPoints.get(i));
        }

        // 70 dp of padding converted to pixels for the screen density, applied around the bounds.
        int padding = EventEmitter.dpToPx(getContext(), 70);
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);

        // The move waits 100 ms and goes through moveCamera, which skips it if the map was
        // detached; remove does not cancel a move already posted.
        mainHandler.postDelayed(() -> {
            moveCamera(update);
        }, 100);
    }

    @Override
    public void addToMap(GoogleMap map) {
        googleMap = map;
        refreshHeatmap();
    }

    @Override
    public void remove() {
        // Clearing the map first makes later setter calls stop at the guard until addToMap runs
        // again.
        googleMap = null;
        if (heatmapOverlay != null) {
            heatmapOverlay.remove();
            heatmapOverlay = null;
        }
    }

    @Override
    public void setGradientColors(ReadableArray gradientColorsArray) {

        // A null or empty array clears the colors, so the overlay is removed.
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
        // A missing points key counts as an empty list, which clears the overlay.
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
     * Always null; the heatmap is a tile overlay drawn by the map, not a view of its own.
     */
    public Object getOverlayView() {
        return null;
    }
}
