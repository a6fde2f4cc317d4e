/*
 * Plays a recorded track on a Baidu map by moving a marker from point to point. It keeps the
 * track, the part already played (displayedPoints) and per-segment lengths and durations, each
 * list ending with its total. setup must run first, because it computes those lists, which every
 * seek and progress call reads. Subclasses draw the track and drive the timing: they implement
 * start, drawTrajectory, updateIcons and cancelCallbacks, and advance segmentIndex and
 * segmentElapsed. pause, restart and seekToProgress cancel pending callbacks before touching the
 * state, and progress reaches the listener as played length over total length.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹播放的基类，不同的地图可以继承这个基类实现
 */
abstract class BaiduTrajectoryPlayerBase {

    protected BaiduMap map;
    protected Marker playerMarker;

    /**
     * Set by setup; when setup gets a null map or null points it holds an empty list instead.
     */
    protected List<LatLng> trackPoints;
    /**
     * 目前展示的轨迹点
     */
    protected List<LatLng> displayedPoints;
    /**
     * 路径长度列表
     */
    protected List<Double> segmentLengths;
    /**
     * 路径时长列表
     */
    protected List<Long> segmentDurations;
    /**
     * 目前的轨迹段索引
     */
    protected int segmentIndex = 0;

    /**
     * Milliseconds already played inside the current segment; seekToProgress sets it so playback
     * can resume partway through a segment.
     */
    protected long segmentElapsed = 0L;
    /**
     * Created in the constructor with the constructing thread's Looper, so the player must be
     * built on a thread that has one; posted work runs there.
     */
    protected final Handler handler;
    protected int lineWidth = 10;
    /**
     * ARGB defaults; setup overwrites both colours.
     */
    protected int lineColor = 0xAA666666;
    protected int activeLineColor = 0xAAFF0000;
    protected BitmapDescriptor pointIcon;
    protected BitmapDescriptor activeIcon;

    private TrajectoryListener listener;

    /**
     * 在两个LatLng坐标之间按比例插值出一个点
     * @param from 起点坐标
     * @param to 终点坐标
     * @param traveledLength 已走过的长度
     * @param totalLength 线段的长度
     * @return 插值得到的坐标
     */
    private LatLng interpolate(LatLng from, LatLng to, double traveledLength, double totalLength) {
        // GeoCalculator takes longitude before latitude and returns a map with "latitude" and
        // "longitude" keys; the fraction passed is traveledLength / totalLength.
        ReadableMap pt = maputils.GeoCalculator.interpolate(from.longitude, from.latitude, to.longitude, to.latitude, traveledLength / totalLength);
        return new LatLng(pt.getDouble("latitude"), pt.getDouble("longitude"));
    }

    /**
     * Base constructor.
     *
     * @param listener 接收轨迹播放进度的监听
     */
    public BaiduTrajectoryPlayerBase(TrajectoryListener listener) {
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * 计算路径长度列表、路径时长列表和总时长
     * @param points 轨迹点的坐标
     * @param speed 速度
     */
    private void computeSegments(List<LatLng> points, int speed) {
        // Example: 3 points, speed 2, segment lengths 30 and 10. totalDuration = 1000 * 2 / 2 =
        // 1000 ms, giving segmentLengths [30, 10, 40] and segmentDurations [750, 250, 1000].
        segmentDurations = new ArrayList<>();
        segmentLengths = new ArrayList<>();
        double totalDistance = 0;

        //计算路径长度
        for (int i = 0; i < points.size() - 1; i++) {
            double lon0 = points.get(i).longitude;
            double lat0 = points.get(i).latitude;
            double lon1 = points.get(i + 1).longitude;
            double lat1 = points.get(i + 1).latitude;
            double distance = maputils.GeoCalculator.distance(lon0, lat0, lon1, lat1);
            totalDistance += distance;
            segmentLengths.add(distance);
        }

        //将总路程也放入列表的最后面
        segmentLengths.add(totalDistance);

        //总时长 = (轨迹点个数 - 1) * 1000ms / 速度
        long totalDuration = 1000L * (points.size() - 1) / speed;
        for (int i = 0; i < segmentLengths.size() - 1; i++) {
            //每一小段的时间 = 总时长 * 该段路的长度 / 总路程
            long duration = (long) (totalDuration * (segmentLengths.get(i) / totalDistance));
            segmentDurations.add(duration);
        }

        //将总时长也放入列表的最后面
        segmentDurations.add(totalDuration);
    }

    /**
     * 单独更新class中的marker的位置
     * @param pos 新的位置
     */
    protected void moveMarker(LatLng pos) {
        if (playerMarker != null) {
            playerMarker.setPosition(pos);
        }
    }

    /**
     * 更新class中被轨迹点覆盖到的轨迹点的icon
     */
    protected abstract void updateIcons();

    /**
     * 开始显示轨迹
     */
    public abstract void start();

    /**
     * 将marker移到最后展示的点并刷新图标
     */
    private void finishSegment() {
        // Needs displayedPoints to be non-empty; resetPath and seekToProgress always add at least
        // one point when the track has points.
        moveMarker(displayedPoints.get(displayedPoints.size() - 1));
        updateIcons();
    }

    /**
     * 设置轨迹运动过程线段颜色
     * @param color 线段颜色
     */
    public void setActiveLineColor(int color) {
        this.activeLineColor = color;
    }

    /**
     * 重置轨迹线段，展示的轨迹点列表只保留起点
     */
    protected void resetPath() {
        segmentElapsed = 0;
        segmentIndex = 0;
        // With an empty track, displayedPoints stays empty and the marker is not moved.
        displayedPoints = new ArrayList<>();
        if (trackPoints != null && trackPoints.size() > 0) {
            displayedPoints.add(trackPoints.get(0));
            moveMarker(displayedPoints.get(0));
        }
    }

    /**
     * 将所有的已经展示的轨迹线段长度求和，并通知播放进度
     */
    protected void computeProgress() {
        double currentLength = 0.;
        LatLng from;
        LatLng to;
        for (int i = 0; i < displayedPoints.size() - 1; i++) {
            from = displayedPoints.get(i);
            to = displayedPoints.get(i + 1);
            currentLength += maputils.GeoCalculator.distance(from.longitude, from.latitude, to.longitude, to.latitude);
        }
        // The last entry of segmentLengths is the track's total distance, added by
        // computeSegments.
        notifyProgress(currentLength / segmentLengths.get(segmentLengths.size() - 1));
    }

    /**
     * 取消所有回调
     */
    protected abstract void cancelCallbacks();

    /**
     * 重置轨迹为原始状态，等待调用start开始轨迹
     */
    public void restart() {
        // Callbacks are cancelled first, so that a pending step cannot redraw from the state that
        // is about to be reset.
        cancelCallbacks();
        resetPath();
        updateIcons();
    }

    /**
     * 设置地图上轨迹点的icon
     * @param icon 轨迹点icon
     */
    public void setPointIcon(BitmapDescriptor icon) {
        this.pointIcon = icon;
    }

    /**
     * 更新轨迹点的绘制
     */
    public abstract void drawTrajectory();

    /**
     * 设置线段颜色
     * @param color 线段颜色
     */
    public void setLineColor(int color) {
        this.lineColor = color;
    }

    /**
     * 暂停取消回调函数，终止轨迹点的显示
     */
    public void pause() {
        cancelCallbacks();
    }

    /**
     * 释放对地图和marker的引用
     */
    public void clearMarkers() {
        // moveMarker checks for a null marker, so later moves do nothing after this call.
        map = null;
        playerMarker = null;
    }

    /**
     * 主要用于播放轨迹时拖动seekbar生效
     * @param progress 播放进度
     */
    public void seekToProgress(float progress) {
        cancelCallbacks();
        //已经遍历过的路径总长度
        double currentLength = 0.;

        double total = segmentLengths.get(segmentLengths.size() - 1);
        double expectedLength = total * progress;
        // Index of the last whole segment covered by expectedLength; -1 means none is fully
        // covered.
        int segmentIndex = -1;
        boolean isNew = true;
        for (int i = 0; i < segmentLengths.size() - 1; i++) {
            // Example with lengths [30, 10, 40]. Progress 0.75 gives expectedLength 30, which
            // equals 30 at i = 0, so the player lands exactly on point 1. Progress 0.5 gives 20,
            // which breaks at i = 0 with the index still -1.
            if (segmentLengths.get(i) + currentLength == expectedLength) {
                currentLength += segmentLengths.get(i);
                segmentIndex = i;
                isNew = false;
                break;
            }

            if (segmentLengths.get(i) + currentLength > expectedLength) {
                break;
            }

            currentLength += segmentLengths.get(i);
            segmentIndex = i;
        }
        displayedPoints = new ArrayList<>();
        // The playing segment starts at the point after the last whole segment. Points 0 through
        // that point are shown.
        this.segmentIndex = segmentIndex + 1;
        segmentElapsed = 0;
        for (int i = 0; i <= this.segmentIndex; i++) {
            displayedPoints.add(trackPoints.get(i));
        }
        // Only when the seek falls inside a segment: the example's 20 of 30 adds a point two
        // thirds of the way to point 1, and segmentElapsed becomes 20 / 30 * 750 = 500.
        if (isNew) {
            LatLng from = trackPoints.get(this.segmentIndex);
            LatLng to = trackPoints.get(this.segmentIndex + 1);
            double totalLength = segmentLengths.get(this.segmentIndex);
            double traveledLength = expectedLength - currentLength;
            displayedPoints.add(interpolate(from, to, traveledLength, totalLength));
            segmentElapsed = (long) (traveledLength / segmentLengths.get(this.segmentIndex) * segmentDurations.get(this.segmentIndex));
            // A progress below 0 makes traveledLength negative, so the elapsed time is clamped to
            // 0.
            if (segmentElapsed < 0) {
                segmentElapsed = 0;
            }
        }

        // The marker move and icon refresh run on the handler's thread, after the rebuilt
        // displayedPoints are in place.
        handler.post(() -> { finishSegment();});
    }

    /**
     * 将当前的播放进度通过listener发给外部
     * @param progress 播放进度
     */
    protected void notifyProgress(double progress) {
        listener.onProgress(progress);
    }

    /**
     * 设置线宽
     * @param width 线宽
     */
    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    /**
     * 设置轨迹
     * @param map 地图
     * @param playerMarker 轨迹运动的marker
     * @param trackPoints 轨迹点
     * @param speed 速度
     * @param lineWidth 线宽
     * @param lineColor 线段颜色
     * @param activeLineColor 轨迹运动过程线段颜色
     * @param pointIcon 轨迹点icon
     * @param activeIcon 经过的轨迹点icon
     */
    public void setup(BaiduMap map, Marker playerMarker, List<LatLng>trackPoints, int speed, int lineWidth, int lineColor, int activeLineColor, BitmapDescriptor pointIcon, BitmapDescriptor activeIcon) {
        this.map = map;
        this.playerMarker = playerMarker;
        this.trackPoints = new ArrayList<>();
        // Points are kept only when a map is given as well; otherwise the empty list gives
        // computeSegments no segments.
        if (map != null && trackPoints != null) {
            this.trackPoints = trackPoints;
        }

        computeSegments(this.trackPoints, speed);
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        this.activeLineColor = activeLineColor;
        this.pointIcon = pointIcon;
        this.activeIcon = activeIcon;
    }

    public void setActivePointIcon(BitmapDescriptor icon) {
        this.activeIcon = icon;
    }
}
