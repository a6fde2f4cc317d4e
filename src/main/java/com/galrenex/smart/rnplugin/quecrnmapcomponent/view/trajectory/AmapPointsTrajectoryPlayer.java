/*
 * Plays an AMap track as a pin that moves point to point, while each track point's marker switches
 * to endIcon once passed. drawTrajectory places the markers. start posts a SegmentStarter, which
 * refreshes icons and posts a SegmentAnimator for the next segment. The animator ticks every 50 ms
 * and, at the segment end, posts the next starter, so the chain runs to the last point.
 * cancelCallbacks stops the chain by removing whichever runnable is pending.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap "points" trajectory: a marker on every track point, and the pin moving from point to point;
 * points already passed take the active icon.
 */
class AmapPointsTrajectoryPlayer extends AbstractTrajectoryPlayer {
    private Runnable stepRunnable;
    private Runnable interpolateRunnable;
    private List<Marker> markers;
    /**
     * This is the index up to which icons were last painted, so updateIcons repaints only between
     * it and segmentIndex.
     */
    private int renderedIndex = 0;

    private class SegmentAnimator implements Runnable {
        /**
         * Field initializers fix the start time and the time carried over from an earlier run of
         * this segment before the first tick.
         */
        private final long startTime = System.currentTimeMillis();
        private final long baseElapsed = segmentElapsed;
        private final LatLng from;
        private final LatLng to;
        private final long durationMs;

        SegmentAnimator(LatLng from, LatLng to, long durationMs) {
            this.from = from;
            this.to = to;
            this.durationMs = durationMs;
        }

        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            segmentElapsed = baseElapsed + elapsed;
            // A zero or negative remaining time ends the segment at once. For example, 250 ms into
            // a 1000 ms segment gives t 0.25 and a point a quarter of the way along, in raw
            // latitude and longitude.
            double t = durationMs <= 0 ? 1 : (double) elapsed / durationMs;
            if (t < 1) {
                trail.add(new LatLng(from.latitude + t * (to.latitude - from.latitude),
                        from.longitude + t * (to.longitude - from.longitude)));
                handler.postDelayed(this, 50);
            } else {
                // The exact vertex is added so the trail ends on the track point, not on the last
                // tick's point.
                trail.add(to);
                segmentElapsed = 0L;
                segmentIndex++;
                stepRunnable = new SegmentStarter();
                handler.post(stepRunnable);
            }
            setMarkerPosition(trail.get(trail.size() - 1));
            updateProgress();
        }
    }

    private class SegmentStarter implements Runnable {
        @Override
        public void run() {
            updateIcons();
            // At the last point nothing is posted and playback stops, but updateIcons has already
            // painted the final marker.
            if (segmentIndex < points.size() - 1) {
                interpolateRunnable = new SegmentAnimator(trail.get(trail.size() - 1), points.get(segmentIndex + 1),
                        segmentDurations.get(segmentIndex) - segmentElapsed);
                handler.post(interpolateRunnable);
            }
        }
    }

    AmapPointsTrajectoryPlayer(TrajectoryListener listener) {
        super(listener);
    }

    @Override
    protected void updateIcons() {
        if (markers == null) {
            return;
        }
        // The range works in both directions. Going from 5 back to segmentIndex 2 repaints markers
        // 2 to 5: marker 2 gets endIcon and 3 to 5 get icon.
        int from = Math.min(renderedIndex, segmentIndex);
        int to = Math.max(renderedIndex, segmentIndex);
        for (int i = from; i <= to && i < markers.size(); i++) {
            markers.get(i).setIcon(i <= segmentIndex ? endIcon : icon);
        }
        renderedIndex = segmentIndex;
    }

    @Override
    public void start() {
        if (points != null && points.size() > 1) {
            // Syncing renderedIndex here makes the first refresh repaint only the current marker.
            renderedIndex = segmentIndex;
            stepRunnable = new SegmentStarter();
            handler.post(stepRunnable);
        } else {
            notifyProgress(1);
        }
    }

    @Override
    protected void cancelCallbacks() {
        handler.removeCallbacks(interpolateRunnable);
        handler.removeCallbacks(stepRunnable);
        interpolateRunnable = null;
        stepRunnable = null;
    }

    @Override
    public void clear() {
        // Once markers is null, updateIcons returns early.
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers = null;
        }
        cancelCallbacks();
        super.clear();
    }

    @Override
    public void drawTrajectory() {
        if (map == null || points == null) {
            return;
        }
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        markers = new ArrayList<>();
        for (LatLng point : points) {
            // Each marker is centred on its point, drawn at zIndex 1000, and starts with the plain
            // icon.
            markers.add(map.addMarker(new MarkerOptions().position(point).anchor(0.5f, 0.5f).zIndex(1000).icon(icon)));
        }
        resetTrail();
    }
}
