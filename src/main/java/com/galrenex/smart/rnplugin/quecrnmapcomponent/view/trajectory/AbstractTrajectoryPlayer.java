/*
 * Replays a list of map points by moving a marker along them, and keeps the playback state that
 * subclasses share: the current segment index, the time already spent in that segment, and the
 * trail of points covered so far. setup stores the map, marker, points and styling, then
 * precomputes per-segment distances and durations. Subclasses supply start, cancelCallbacks,
 * updateIcons and drawTrajectory to animate and render. reset and seekTo rebuild the trail from
 * the precomputed lists, and updateProgress reports the covered share of the total distance to the
 * listener. setup must run before seekTo, updateProgress or start, because they read the segment
 * lists.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractTrajectoryPlayer {
    protected final Handler handler;
    private TrajectoryListener listener;
    protected AMap map;
    protected Marker marker;
    protected List<LatLng> trail;
    protected List<LatLng> points;
    protected List<Double> segmentDistances;
    protected List<Long> segmentDurations;
    protected int segmentIndex = 0;
    protected long segmentElapsed = 0L;

    /**
     * 轨迹线宽
     */
    protected int lineWidth = 10;
    /**
     * 播放轨迹颜色
     */
    protected int lineColor = 0xaa666666;
    /**
     * 播放后显示的轨迹颜色
     */
    protected int trailColor = 0xaaff0000;
    protected BitmapDescriptor icon;
    protected BitmapDescriptor endIcon;

    public AbstractTrajectoryPlayer(TrajectoryListener listener) {
        this.listener = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so every posted step
        // and marker move runs on that thread.
        handler = new Handler();
    }

    private void moveMarkerToEnd() {
        setMarkerPosition(trail.get(trail.size() - 1));
        updateIcons();
    }

    /**
     * Each list gets one entry per segment plus a trailing total, which is why other loops stop at
     * size() - 1 and totals are read from the last index. The total time depends only on the point
     * count and speed, so speed acts as points per second. Example: 3 points at speed 2 give 2 *
     * 1000 / 2 = 1000 ms; segment distances 30 and 10 (total 40) give durations 750 and 250, and
     * 1000 is appended.
     */
    private void computeSegments(List<LatLng> points, int speed) {
        segmentDurations = new ArrayList<>();
        segmentDistances = new ArrayList<>();
        double totalDistance = 0;
        // 计算各个线段的距离
        for (int i = 0; i < points.size() - 1; i++) {
            double distance = maputils.GeoCalculator.distance(points.get(i).longitude, points.get(i).latitude, points.get(i + 1).longitude, points.get(i + 1).latitude);
            totalDistance += distance;
            segmentDistances.add(distance);
        }

        // 将总距离添加到线段距离的末尾
        segmentDistances.add(totalDistance);

        // 计算总时长（毫秒）
        long totalDuration = (points.size() - 1) * 1000L / speed;

        // 计算各个线段的时长
        for (int i = 0; i < segmentDistances.size() - 1; i++) {
            // The cast truncates, so the segment durations can add up to slightly less than the
            // appended total.
            long segmentDuration = (long) (totalDuration * (segmentDistances.get(i) / totalDistance));
            segmentDurations.add(segmentDuration);
        }

        // 将总时长添加到各个线段时长的末尾
        segmentDurations.add(totalDuration);
    }

    private LatLng interpolate(LatLng p1, LatLng p2, double distance, double segmentDistance) {
        // The fraction is the distance already covered along this segment divided by the segment's
        // length. The helper's result is read back through its "latitude" and "longitude" keys.
        double fraction = distance / segmentDistance;
        ReadableMap interpolatedPoint = maputils.GeoCalculator.interpolate(p1.longitude, p1.latitude, p2.longitude, p2.latitude, fraction);
        return new LatLng(interpolatedPoint.getDouble("latitude"), interpolatedPoint.getDouble("longitude"));
    }


    protected void setMarkerPosition(LatLng position) {
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    public void setTrailColor(int trailColor) {
        this.trailColor = trailColor;
    }

    protected void resetTrail() {
        segmentIndex = 0;
        segmentElapsed = 0L;
        trail = new ArrayList<>();

        // With no points the trail stays empty and the marker is not moved.
        if (points != null && points.size() > 0) {
            trail.add(points.get(0));
            setMarkerPosition(trail.get(0));
        }

    }

    protected void updateProgress() {
        double currentDistance = 0;
        // The covered distance is summed again from the whole trail on every call, so the cost
        // grows with the trail's length.
        for (int i = 0; i < trail.size() - 1; i++) {
            currentDistance += maputils.GeoCalculator.distance(trail.get(i).longitude, trail.get(i).latitude, trail.get(i + 1).longitude, trail.get(i + 1).latitude);
        }

        double fraction = currentDistance / segmentDistances.get(segmentDistances.size() - 1);
        notifyProgress(fraction);

    }

    public void reset() {
        cancelCallbacks();
        resetTrail();
        updateIcons();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void pause() {
        cancelCallbacks();
    }

    public void clear() {
        map = null;
        marker = null;
    }

    /**
     * value is a fraction of the total distance. Example with segments 30 and 10: 0.5 targets 20,
     * the loop stops at segment 0, trail = [p0, point 20/30 along], segmentElapsed = 750 * 20/30 =
     * 500. 0.75 targets 30 exactly and ends finished with trail [p0, p1]. 1.0 ends with
     * segmentIndex 2, the last point, so no further segment is started.
     */
    public void seekTo(float value) {
        cancelCallbacks();

        // 总路程
        double totalDistance = segmentDistances.get(segmentDistances.size() - 1);

        // 定位到哪里
        double currentDistance = totalDistance * value;

        // 遍历每条线段
        int pi = 0;
        int si = 0;
        double distance = 0.0;
        boolean finished = false;
        // Whole segments are added while their cumulative end stays below the target. An exact
        // match means the target lies on a point, so no interpolated point is needed.
        for (; si < segmentDistances.size() - 1; si++) {
            if (segmentDistances.get(si) + distance == currentDistance) {
                distance += segmentDistances.get(si);
                pi = si + 1;
                finished = true;
                break;
            }

            if (segmentDistances.get(si) + distance > currentDistance) {
                break;
            }

            distance += segmentDistances.get(si);
            pi = si + 1;
        }

        // 添加已经完成的路径
        trail = new ArrayList<>();

        // 将已用时长置为0
        segmentIndex = pi;
        segmentElapsed = 0;

        for (int i = 0; i <= segmentIndex; i++) {
            trail.add(points.get(i));
        }

        // 如果在线段中间，那么判断是不是在线段的起点
        if (!finished) {
            // 计算距离目标点的距离
            distance = currentDistance - distance;
            LatLng p = interpolate(points.get(segmentIndex), points.get(segmentIndex + 1), distance, segmentDistances.get(si));
            trail.add(p);

            // 设置已用时长
            segmentElapsed = (long) (segmentDurations.get(si) * (distance / segmentDistances.get(si)));
            if (segmentElapsed < 0) {
                segmentElapsed = 0;
            }
        }
        // Posting defers the marker and line update to the handler's thread after the trail has
        // been rebuilt.
        handler.post(() -> moveMarkerToEnd());
    }

    protected void notifyProgress(double progress) {
        listener.onProgress(progress);
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setup(
            AMap map,
            Marker marker,
            List<LatLng> points,
            int speed,
            int lineWidth,
            int lineColor,
            int trailColor,
            BitmapDescriptor iconResID,
            BitmapDescriptor iconEndResID
    ) {
        // The caller's list is kept only when both the map and the points are non-null; otherwise
        // an empty list is used. The list is stored by reference, not copied.
        this.map = map;
        this.marker = marker;
        this.points = new ArrayList<>();
        if (map != null && points != null) {
            this.points = points;
        }
        computeSegments(this.points, speed);
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        this.trailColor = trailColor;
        this.icon = iconResID;
        this.endIcon = iconEndResID;
    }

    public void setActiveIcon(BitmapDescriptor icon) {
        this.endIcon = icon;
    }

    public void setMarkerIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public abstract void drawTrajectory();

    protected abstract void updateIcons();

    public abstract void start();

    protected abstract void cancelCallbacks();
}
