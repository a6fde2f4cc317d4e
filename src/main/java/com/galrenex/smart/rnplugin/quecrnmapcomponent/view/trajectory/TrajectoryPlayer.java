/*
 * Plays a route back on a Google Map: a route polyline holds every point, and a trail polyline
 * drawn above it grows as the marker moves along. drawRoute builds or refreshes the route line and
 * restarts from the first point. start then posts a StartSegmentTask, which posts a
 * SegmentAnimator that ticks every 50 ms along one segment and, when the segment ends, posts the
 * task for the next one. Both runnables run on the base class handler and share segmentIndex,
 * segmentElapsed and pathPoints with it, so cancelCallbacks must drop pending ones before that
 * state is reset.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryPlayer extends TrajectoryPlayerBase {

    private Runnable startSegmentTask;
    private Runnable segmentAnimatorTask;
    private Polyline trailPolyline;
    private Polyline routePolyline;

    public TrajectoryPlayer(TrajectoryListener callback) {
        super(callback);
    }

    @Override
    public void start() {
        // Fewer than two points leave no segment to animate, so progress jumps straight to
        // complete.
        if (routePoints != null && routePoints.size() > 1) {
            // 从当前片段开始执行
            startSegmentTask = new StartSegmentTask(segmentDurations.get(segmentIndex));
            handler.post(startSegmentTask);
        } else {
            notifyProgress(1f);
        }

    }

    @Override
    protected void cancelCallbacks() {
        // Each runnable only continues by posting the next one, so removing both stops the chain;
        // nulling them lets a later start build fresh ones.
        handler.removeCallbacks(segmentAnimatorTask);
        handler.removeCallbacks(startSegmentTask);
        segmentAnimatorTask = null;
        startSegmentTask = null;
    }


    @Override
    public void release() {
        super.release();
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (trailPolyline != null) {
            trailPolyline.remove();
            trailPolyline = null;
        }
        // The base class has already cleared map, so a later drawRoute returns early until init
        // supplies a new map.
        cancelCallbacks();
    }

    @Override
    public void setLineWidth(float width) {
        super.setLineWidth(width);
        // Both the stored width and any existing lines change, so lines created later also pick up
        // the width.
        if (routePolyline != null) {
            routePolyline.setWidth(width);
        }
        if (trailPolyline != null) {
            trailPolyline.setWidth(width);
        }
    }

    @Override
    public void setRouteColor(int color) {
        super.setRouteColor(color);
        if (routePolyline != null) {
            routePolyline.setColor(color);
        }
    }

    @Override
    public void setTrailColor(int color) {
        super.setTrailColor(color);
        if (trailPolyline != null) {
            trailPolyline.setColor(color);
        }
    }

    /**
     * 绘制轨迹路线
     */
    @Override
    public void drawRoute() {
        if (map == null || routePoints == null) return;
        if (routePolyline == null) {
            // zIndex 100 keeps the route below the trail, which uses 101.
            PolylineOptions routeOptions = new PolylineOptions()
                    .width(lineWidth)
                    .color(routeColor)
                    .addAll(routePoints)
                    .zIndex(100);
            routePolyline = map.addPolyline(routeOptions);
        } else {
            // Reusing the polyline replaces its points rather than adding a second line to the
            // map.
            routePolyline.setPoints(this.routePoints);
        }
        // restart cancels any running animation and shrinks the trail back to the first point.
        restart();
    }

    /**
     * 绘制轨迹走过的路线
     */
    @Override
    protected void drawTrail() {
        // Unlike drawRoute this reads map without a null check, so it relies on being reached
        // while a map is set.
        if (trailPolyline == null) {
            PolylineOptions trailOptions = new PolylineOptions()
                    .width(lineWidth)
                    .color(trailColor)
                    .zIndex(101)
                    .addAll(pathPoints);
            trailPolyline = map.addPolyline(trailOptions);
        } else {
            trailPolyline.setPoints(pathPoints);
        }
    }

    /**
     * Starts the animator for the current segment with its duration minus segmentElapsed, so a
     * segment resumed after pause or seekTo takes only its remaining time. Example: a 750 ms
     * segment sought to 250 ms runs for 500 ms from the last path point.
     */
    private class StartSegmentTask implements Runnable {
        private final long duration;

        public StartSegmentTask(long duration) {
            this.duration = duration;
        }

        @Override
        public void run() {
            // After the last segment, advanceSegment still posts this task with segmentIndex at
            // the final index; this test fails there, so nothing more is posted and playback ends.
            // segmentDurations has an extra total entry at that index, so the lookup that built
            // this task stays in range.
            if (segmentIndex < routePoints.size() - 1) {
                segmentAnimatorTask = new SegmentAnimator(
                        /*前一个点*/   pathPoints.get(pathPoints.size() - 1),
                        /*后一个点*/    routePoints.get(segmentIndex + 1),
                        /*片段动画时长*/duration - segmentElapsed);
                handler.post(segmentAnimatorTask);
            }
        }
    }

    /**
     * Anim runnable
     */
    private class SegmentAnimator implements Runnable {

        private final long segmentDuration;

        private final LatLng from, to;
        private final long startTime;
        /**
         * segmentElapsed at the time this animator was built; adding each tick's elapsed time to
         * it keeps segmentElapsed counting from the segment start across a pause.
         */
        private final long baseElapsed;

        public SegmentAnimator(LatLng from, LatLng to, long duration) {
            this.from = from;
            this.to = to;
            segmentDuration = duration;
            startTime = System.currentTimeMillis();
            baseElapsed = segmentElapsed;
        }

        /**
         * Rebuilds the trail from route vertices 0 to segmentIndex, dropping the interpolated tick
         * points and any seek point.
         */
        private void copyPassedPoints() {
            pathPoints = new ArrayList<>();
            int i = 0;
            while (i <= segmentIndex) {
                pathPoints.add(routePoints.get(i));
                i++;
            }
        }

        private void advanceSegment() {
            copyPassedPoints();
            pathPoints.add(to);
            if (segmentIndex < routePoints.size() - 1) {
                // 重置
                segmentElapsed = 0;
                segmentIndex++;
                startSegmentTask = new StartSegmentTask(segmentDurations.get(segmentIndex));
                handler.post(startSegmentTask);
            }
        }

        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            segmentElapsed = baseElapsed + elapsed;
            // An overrunning tick clears segmentElapsed, because the next segment starts from
            // zero.
            if (elapsed > segmentDuration) segmentElapsed = 0;
            // Fraction of the remaining run covered. Example: 500 ms into a 2000 ms run gives t =
            // 0.25, a point a quarter of the way from from to to. A zero duration gives NaN or
            // infinity, which fails t < 1 and advances at once.
            double t = (float) elapsed / segmentDuration;
            if (t < 1) {
                // Coordinates are blended linearly here, while seekTo places its point with
                // GeoCalculator.interpolate.
                double lng = t * (to.longitude - from.longitude) + from.longitude;
                double lat = t * (to.latitude - from.latitude) + from.latitude;
                pathPoints.add(new LatLng(lat, lng));
                handler.postDelayed(this, 50);
            } else {
                advanceSegment();
            }
            // Every tick, including the final one, moves the marker to the newest path point,
            // redraws the trail and recomputes progress from the trail's length.
            setMarkerPosition(pathPoints.get(pathPoints.size() - 1));
            drawTrail();
            updateProgress();
        }
    }
}
