/*
 * Holds the state and arithmetic shared by trajectory players: route points, the growing trail in
 * pathPoints, per-segment lengths and durations, the current segmentIndex and the time
 * segmentElapsed already spent in it. init must run first, because it fills routePoints and
 * computes the segment tables that progress, seeking and the subclass animation all read.
 * Subclasses supply start, drawTrail, drawRoute and cancelCallbacks. restart, pause and seekTo
 * call cancelCallbacks before changing shared state, and all queued work runs on one Handler.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.os.Handler;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

abstract class TrajectoryPlayerBase {
    protected float lineWidth;
    protected int routeColor;
    protected int trailColor;
    /**
     * Index of the segment being played, which runs from route point segmentIndex to segmentIndex
     * + 1.
     */
    protected int segmentIndex;

    protected List<LatLng> routePoints; // 轨迹回放的点
    /**
     * Points drawn as the trail: route vertices already passed, plus interpolated points within
     * the current segment.
     */
    protected List<LatLng> pathPoints;
    /**
     * One duration in ms per segment, followed by one extra entry holding the total;
     * segmentLengths uses the same layout, with the total length last.
     */
    protected List<Long> segmentDurations;
    protected List<Double> segmentLengths;

    protected GoogleMap map;
    protected Marker marker;
    protected final Handler handler;
    protected BitmapDescriptor startIcon;
    protected BitmapDescriptor endIcon;

    /**
     * Milliseconds already played in the current segment; it is kept across pause and set by
     * seekTo.
     */
    protected long segmentElapsed;
    private TrajectoryListener callback;

    public TrajectoryPlayerBase(TrajectoryListener callback) {
        segmentIndex = 0;
        segmentElapsed = 0;
        lineWidth = 10f;
        routeColor = 0xAA666666;
        trailColor = 0xAAFF0000;
        this.callback = callback;
        // The no-argument Handler binds to the constructing thread's Looper, so the player must be
        // built on a thread that has one, and all its runnables run there.
        handler = new Handler();
    }

    void init(GoogleMap map, Marker marker, List<LatLng> routePoints,
              int speed, int lineWidth, int routeColor, int trailColor,
              BitmapDescriptor startIcon, BitmapDescriptor endIcon) {
        this.map = map;
        this.marker = marker;

        this.routePoints = new ArrayList<>();
        // Without a map the route is left empty; otherwise the caller's list itself is kept, not a
        // copy.
        if (this.map != null && routePoints != null) {
            this.routePoints = routePoints;
        }

        computeSegments(this.routePoints, speed);

        this.lineWidth = lineWidth;
        this.routeColor = routeColor;
        this.trailColor = trailColor;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    /**
     * 计算每段的长度，消耗时间
     */
    private void computeSegments(List<LatLng> routePoints, int speed) {
        double allLength = 0;
        segmentDurations = new ArrayList<>();
        segmentLengths = new ArrayList<>();

        // For n points this adds n - 1 segment lengths; the loop does nothing for zero or one
        // point.
        for (int i = 0; i < routePoints.size() - 1; i++) {
            double length = maputils.GeoCalculator.distance(routePoints.get(i).longitude, routePoints.get(i).latitude, routePoints.get(i + 1).longitude, routePoints.get(i + 1).latitude);
            allLength += length;
            segmentLengths.add(length);
        }
        segmentLengths.add(allLength);
        // 总时长（毫秒）：片段数 * 1000 / speed
        long allDuration = 1000L * (routePoints.size() - 1) / speed;
        // 2. 每段的消耗时间
        for (int i = 0; i < segmentLengths.size() - 1; i++) {
            // Each segment gets the total scaled by its share of the length. Example: lengths 100
            // and 300 at speed 2 give a total of 1000 ms, split into 250 and 750 ms. If allLength
            // is zero the share is NaN and the cast yields 0. A speed of 0 makes the long division
            // above throw ArithmeticException.
            segmentDurations.add((long) (allDuration * (segmentLengths.get(i) / allLength)));
        }
        // The total is appended after the per-segment entries, matching the total length at the
        // end of segmentLengths.
        segmentDurations.add(allDuration);
    }

    /**
     * setIcon and setStartIcon both write startIcon.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.startIcon = icon;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRouteColor(int color) {
        this.routeColor = color;
    }

    public void setTrailColor(int color) {
        this.trailColor = color;
    }

    /**
     * 设置标记位置
     *
     * @param pos
     */
    protected void setMarkerPosition(LatLng pos) {
        if (marker != null) {
            marker.setPosition(pos);
        }
    }

    public abstract void start();


    protected abstract void drawTrail();

    protected void notifyProgress(double progress) {
        callback.onProgress(progress);
    }


    public abstract void drawRoute();


    /**
     * Rewinds to the first route point with no time elapsed; with no points the trail stays empty
     * and the marker is not moved.
     */
    protected void resetPath() {
        segmentElapsed = 0;
        segmentIndex = 0;
        pathPoints = new ArrayList<>();
        if (routePoints != null && routePoints.size() > 0) {
            pathPoints.add(routePoints.get(0));
            setMarkerPosition(pathPoints.get(0));
        }
    }

    protected void updateProgress() {
        double currentLength = 0;
        // Progress is the trail's summed length divided by the total route length; a zero total
        // with an unmoved trail yields NaN.
        for (int i = 0; i < pathPoints.size() - 1; i++) {
            LatLng start = pathPoints.get(i);
            LatLng end = pathPoints.get(i + 1);
            currentLength += maputils.GeoCalculator.distance(start.longitude, start.latitude, end.longitude, end.latitude);
        }
        notifyProgress(currentLength / segmentLengths.get(segmentLengths.size() - 1));
    }

    /**
     * Only drops the map and marker references; subclasses remove their own map objects.
     */
    void release() {
        map = null;
        marker = null;
    }

    protected abstract void cancelCallbacks();

    /**
     * Cancelling first stops queued ticks from adding points to the list that resetPath replaces.
     */
    public void restart() {
        cancelCallbacks();
        resetPath();
        drawTrail();
    }

    public void setStartIcon(BitmapDescriptor icon) {
        startIcon = icon;
    }

    public void setActivePointIcon(BitmapDescriptor icon) {
        endIcon = icon;
    }

    /** Lights the track points passed so far; the line player has none. */
    protected void updateIcons() {
    }

    public void pause() {
        cancelCallbacks();
    }

    /**
     * Moves playback to a fraction of the total route length without resuming it, so start must be
     * called afterwards. The loop sums segment lengths until the next one would pass the target.
     * Example: lengths 100 and 300 with fraction 0.5 give a target of 200 and stop at segment 1
     * with 100 covered. The trail gets points 0 and 1 plus a point a third of the way along
     * segment 1, and segmentElapsed becomes 100/300 of 750 ms, which is 250 ms.
     */
    public void seekTo(float fraction) {
        cancelCallbacks();
        double totalLength = 0;
        totalLength = segmentLengths.get(segmentLengths.size() - 1);
        double shouldLength = totalLength * fraction;
        double preLength = 0;//小于这个点的路线长度
        int nextIndex = 0;
        boolean flag = true;
        for (int i = 0; i < segmentLengths.size() - 1; i++) {
            if (segmentLengths.get(i) + preLength > shouldLength) {
                break;
            } else if (segmentLengths.get(i) + preLength == shouldLength) {
                preLength += segmentLengths.get(i);
                nextIndex = i + 1;
                flag = false;
                break;
            } else {
                preLength += segmentLengths.get(i);
                nextIndex = i + 1;
            }
        }
        pathPoints = new ArrayList<>();
        this.segmentIndex = nextIndex;
        segmentElapsed = 0;
        for (int i = 0; i <= this.segmentIndex; i++) {
            pathPoints.add(routePoints.get(i));
        }
        if (flag) {
            LatLng endPoint = routePoints.get(this.segmentIndex);// 结束点
            LatLng point = routePoints.get(this.segmentIndex + 1);// 下一个点
            double len = shouldLength - preLength;// 当前段已走过的长度
            LatLng from = endPoint;
            LatLng to = point;
            double totalSegmentLen = segmentLengths.get(nextIndex);
            LatLng lastLatLng = interpolate(from, to, len, totalSegmentLen);
            pathPoints.add(lastLatLng);
            // 设置最后一段按照比例进行执行
            segmentElapsed = (long) (len / segmentLengths.get(nextIndex) * segmentDurations.get(nextIndex));

            if (segmentElapsed < 0) segmentElapsed = 0;// 出现负数
        }
        handler.post(this::refreshTrail);// 运行到 refreshTrail， 执行cancelCallbacks()时发现， runable 被中断，这里使用 handler 进行再次发送

    }

    /**
     * Turns the covered length into a fraction of the segment and asks GeoCalculator.interpolate
     * for that point, reading the latitude and longitude keys of the returned map.
     */
    private LatLng interpolate(LatLng from, LatLng to, double alreadyLen, double totalSegmentLen) {
        // 比例
        double fr = alreadyLen / totalSegmentLen;
        ReadableMap newMap1 = maputils.GeoCalculator.interpolate(from.longitude, from.latitude, to.longitude, to.latitude, fr);
        return new LatLng(newMap1.getDouble("latitude"), newMap1.getDouble("longitude"));
    }

    /**
     * Moves the marker to the trail's last point and redraws the trail, which shows the sought
     * position.
     */
    private void refreshTrail() {
        setMarkerPosition(pathPoints.get(pathPoints.size() - 1));
        drawTrail();
    }
}
