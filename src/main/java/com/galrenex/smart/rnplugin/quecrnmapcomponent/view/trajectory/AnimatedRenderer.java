/*
 * Baidu counterpart of the AMap points player, built on BaiduTrajectoryPlayerBase. drawTrajectory
 * places one marker per track point and calls resetPath. start posts a SegmentStarter, and the
 * starter and SegmentAnimator post each other until the last point. Progress is reported through
 * the base's computeProgress. The base's seekToProgress sets the segmentIndex and segmentElapsed
 * that the next start continues from.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu "points" trajectory: a marker on every track point, and the pin moving from point to point;
 * points already passed take the active icon.
 */
class AnimatedRenderer extends BaiduTrajectoryPlayerBase {
    private Runnable stepRunnable;
    private Runnable interpolateRunnable;
    protected List<Marker> markers;
    private int renderedIndex = 0;

    private class SegmentAnimator implements Runnable {
        private final long startTime = System.currentTimeMillis();
        /**
         * baseElapsed is the time already spent in this segment, from an earlier run or from
         * seekToProgress, and segmentElapsed keeps counting from it.
         */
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
            // Example: if seekToProgress leaves segmentElapsed at 500 of a 1500 ms share, the
            // animator runs the remaining 1000 ms from the interpolated point. Ticks move linearly
            // in raw latitude and longitude, not through GeoCalculator as the seek does.
            double t = durationMs <= 0 ? 1 : (double) elapsed / durationMs;
            if (t < 1) {
                displayedPoints.add(new LatLng(from.latitude + t * (to.latitude - from.latitude),
                        from.longitude + t * (to.longitude - from.longitude)));
                handler.postDelayed(this, 50);
            } else {
                // The vertex closes the segment, so computeProgress, which sums distances between
                // displayed points, counts the full segment.
                displayedPoints.add(to);
                segmentElapsed = 0L;
                segmentIndex++;
                stepRunnable = new SegmentStarter();
                handler.post(stepRunnable);
            }
            moveMarker(displayedPoints.get(displayedPoints.size() - 1));
            // computeProgress divides by the total kept in the last slot of segmentLengths.
            computeProgress();
        }
    }

    private class SegmentStarter implements Runnable {
        @Override
        public void run() {
            updateIcons();
            // Here segmentIndex stays below the last slot of segmentDurations, which holds the
            // total, so only per-segment shares are read.
            if (segmentIndex < trackPoints.size() - 1) {
                interpolateRunnable = new SegmentAnimator(displayedPoints.get(displayedPoints.size() - 1),
                        trackPoints.get(segmentIndex + 1), segmentDurations.get(segmentIndex) - segmentElapsed);
                handler.post(interpolateRunnable);
            }
        }
    }

    AnimatedRenderer(TrajectoryListener listener) {
        super(listener);
    }

    @Override
    protected void updateIcons() {
        if (markers == null) {
            return;
        }
        // Only markers between the last painted index and segmentIndex are repainted, in either
        // direction. Those at or before segmentIndex get activeIcon and the rest get pointIcon.
        int from = Math.min(renderedIndex, segmentIndex);
        int to = Math.max(renderedIndex, segmentIndex);
        for (int i = from; i <= to && i < markers.size(); i++) {
            markers.get(i).setIcon(i <= segmentIndex ? activeIcon : pointIcon);
        }
        renderedIndex = segmentIndex;
    }

    @Override
    public void start() {
        if (trackPoints != null && trackPoints.size() > 1) {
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
    public void clearMarkers() {
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers = null;
        }
        cancelCallbacks();
        // super.clearMarkers then drops map and playerMarker, so drawTrajectory returns early
        // until setup runs again.
        super.clearMarkers();
    }

    @Override
    public void drawTrajectory() {
        if (map == null || trackPoints == null) {
            return;
        }
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        markers = new ArrayList<>();
        for (LatLng point : trackPoints) {
            // The cast is needed because addOverlay's result is typed more generally than Marker.
            markers.add((Marker) map.addOverlay(new MarkerOptions().position(point).anchor(0.5f, 0.5f).zIndex(1000).icon(pointIcon)));
        }
        // resetPath sets segmentIndex to 0 and keeps only the first point displayed, moving the
        // pin there.
        resetPath();
    }
}
