/*
 * Draws the full path as one polyline and the covered trail as a second polyline above it (z-index
 * 101 over 100), and moves the marker with chained Runnables on the shared handler. start posts a
 * SegmentStarter for the current segment. That creates a SegmentAnimator which, every 50 ms,
 * interpolates from the trail's last point toward the next point, appends the result, and updates
 * the marker, trail line and progress. When a segment finishes, the animator rebuilds the trail
 * and posts the next starter. cancelCallbacks removes the pending runnables; a later start resumes
 * from segmentIndex and segmentElapsed.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

public class AmapClassicTrajectoryPlayer extends AbstractTrajectoryPlayer {
    private Polyline pathLine;
    private Polyline trailLine;
    private Runnable segmentAnimator;
    private Runnable segmentStarter;

    private class SegmentAnimator implements Runnable {
        private final LinearInterpolator interpolator = new LinearInterpolator();
        private final LatLng from;
        private final LatLng to;
        private final long startTime;
        private final long duration;
        private final long elapsedBefore;

        public SegmentAnimator(LatLng from, LatLng to, long duration) {
            this.from = from;
            this.to = to;
            this.duration = duration;
            // Captures time already spent in this segment, for example after seekTo, so
            // segmentElapsed keeps counting from there and not from zero.
            this.elapsedBefore = segmentElapsed;

            startTime = System.currentTimeMillis();
        }

        /**
         * Discards the interpolated points of finished segments and keeps only the real points up
         * to segmentIndex.
         */
        private void rebuildTrail() {
            // 创建新的线段
            trail = new ArrayList<>();
            for (int i = 0; i <= segmentIndex; i++) {
                trail.add(points.get(i));
            }
        }

        private void moveToNextSegment() {
            // 完成了。重新创建线段
            rebuildTrail();

            // 添加动画的最后一段
            trail.add(to);

            // 如果还不是最后一段，那么开始下一段
            if (segmentIndex < points.size() - 1) {
                segmentElapsed = 0;
                segmentIndex++;
                segmentStarter = new SegmentStarter(segmentDurations.get(segmentIndex));
                handler.post(segmentStarter);
            }
        }

        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            segmentElapsed = elapsedBefore + elapsed;
            // Resetting to zero once the segment is over keeps a pause after completion from
            // carrying stale time into the next segment.
            if (elapsed > duration) {
                segmentElapsed = 0;
            }

            // LinearInterpolator returns its input unchanged, so t is simply elapsed / duration,
            // and the interpolation is done directly on raw latitude and longitude.
            float t = interpolator.getInterpolation((float) elapsed / duration);
            // 线性插值
            double lng = (to.longitude - from.longitude) * t + from.longitude;
            double lat = (to.latitude - from.latitude) * t + from.latitude;
            if (t < 1.0f) {
                // 还没有走完这个线段，追加新的点到轨迹中
                trail.add(new LatLng(lat, lng));
                handler.postDelayed(this, 50);
            } else {
                moveToNextSegment();
            }
            setMarkerPosition(trail.get(trail.size() - 1));
            updateIcons();
            updateProgress();
        }
    }

    private class SegmentStarter implements Runnable {
        private final long duration;

        public SegmentStarter(long duration) {
            this.duration = duration;
        }

        @Override
        public void run() {
            if (segmentIndex < points.size() - 1) {
                // The animator runs only for the time left in the segment. Example: a 750 ms
                // segment resumed after seekTo set 500 animates 250 ms, from the interpolated
                // trail end to the next point.
                segmentAnimator = new SegmentAnimator(trail.get(trail.size() - 1), points.get(segmentIndex + 1), this.duration - segmentElapsed);
                handler.post(segmentAnimator);
            }
        }
    }

    public AmapClassicTrajectoryPlayer(TrajectoryListener listener) {
        super(listener);
    }

    @Override
    public void setTrailColor(int trailColor) {
        super.setTrailColor(trailColor);
        if (this.trailLine != null) {
            this.trailLine.setColor(trailColor);
        }
    }


    @Override
    protected void updateIcons() {
        if (trailLine == null) {
            // The trail line is created only when it has 2 to 10000 points and a map is present.
            // Otherwise creation waits for a later call.
            if (trail.size() >= 2 && trail.size() <= 10000 && map != null) {
                PolylineOptions ooPolyline = new PolylineOptions().width(this.lineWidth).color(this.trailColor).
                        zIndex(101).
                        addAll(trail);
                trailLine = map.addPolyline(ooPolyline);
            }
        } else {
            // A trail shorter than two points, as after reset, removes the line. Above 10000
            // points the line is left unchanged and only a log entry is written.
            if (trail.size() < 2) {
                trailLine.remove();
                trailLine = null;
            } else if (trail.size() > 10000) {
                Log.d("QTrajectoryView", "BDMapSDKException: points count can not less than 2 or more than 10000");
            } else {
                trailLine.setPoints(trail);
            }
        }
    }

    @Override
    public void start() {
        // With zero or one point there is nothing to animate, so full progress is reported at
        // once.
        if (points == null || points.size() <= 1) {
            notifyProgress(1);
            return;
        }

        segmentStarter = new SegmentStarter(segmentDurations.get(segmentIndex));
        handler.post(segmentStarter);
    }

    @Override
    public void setLineColor(int lineColor) {
        super.setLineColor(lineColor);
        if (pathLine != null) {
            pathLine.setColor(lineColor);
        }
    }

    @Override
    protected void cancelCallbacks() {
        handler.removeCallbacks(segmentAnimator);
        handler.removeCallbacks(segmentStarter);
        // Clearing the references means a second cancel, or the next start, works with fresh
        // runnables.
        segmentAnimator = null;
        segmentStarter = null;
    }

    @Override
    public void clear() {
        // The base class drops the map and marker references first; the polylines are then taken
        // off the map before pending steps are cancelled.
        super.clear();
        if (pathLine != null) {
            pathLine.remove();
            pathLine = null;
        }
        if (trailLine != null) {
            trailLine.remove();
            trailLine = null;
        }
        cancelCallbacks();
    }

    @Override
    public void setLineWidth(int lineWidth) {
        super.setLineWidth(lineWidth);
        if (pathLine != null) {
            pathLine.setWidth(lineWidth);
        }
        if (trailLine != null) {
            trailLine.setWidth(lineWidth);
        }

    }

    @Override
    public void drawTrajectory() {
        if (map == null || points == null) {
            return;
        }
        if (pathLine == null) {
            // The path line uses the same 2 to 10000 point bounds as the trail line, and it is
            // removed if the points fall outside them.
            if (points.size() >= 2 && points.size() <= 10000) {
                PolylineOptions ooPolyline = new PolylineOptions().width(this.lineWidth).color(this.lineColor).addAll(points).zIndex(100);
                pathLine = map.addPolyline(ooPolyline);
            }
        } else {
            if (points.size() < 2 || points.size() > 10000) {
                pathLine.remove();
                pathLine = null;
            } else {
                pathLine.setPoints(points);
            }
        }
        // Redrawing also cancels playback and restarts the trail and marker from the first point.
        reset();
    }
}
