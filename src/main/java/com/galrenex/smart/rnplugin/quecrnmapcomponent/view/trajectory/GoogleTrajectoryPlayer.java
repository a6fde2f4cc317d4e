/*
 * Animates a marker along a route on a Google map, one segment at a time, driven by posts to a
 * shared handler. start posts a SegmentStarter. The starter builds a SegmentAnimator that runs
 * from the last path point to the next route point. The animator reposts itself every 50 ms,
 * appending linearly interpolated points to pathPoints, then advances segmentIndex and posts the
 * next starter. updateIcons uses renderedIndex to recolour the per-point markers that drawRoute
 * creates, so drawRoute has to run before playback touches icons.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌地图上的轨迹播放
 */
public class GoogleTrajectoryPlayer extends TrajectoryPlayerBase {
    /**
     * 目前走到的路线段的Runnable
     */
    private Runnable stepRunnable;
    /**
     * 目前进行的插值的Runnable
     */
    private Runnable interpolateRunnable;
    /**
     * 轨迹点
     */
    private List<Marker> markers;
    /**
     * 上次渲染的轨迹点
     */
    private int renderedIndex = 0;

    /**
     * Moves the marker from fromPoint to toPoint over durationMs of wall-clock time, measured from
     * when the animator was constructed.
     */
    private class SegmentAnimator implements Runnable {

        private final long startTime;

        private final LatLng fromPoint;
        private final LatLng toPoint;

        private final long durationMs;

        private final long baseElapsed;

        public SegmentAnimator(LatLng fromPoint, LatLng toPoint, long durationMs) {
            this.startTime = System.currentTimeMillis();
            // Captures the time already spent in this segment, so a resumed segment keeps counting
            // from there.
            this.baseElapsed = segmentElapsed;
            this.fromPoint = fromPoint;
            this.toPoint = toPoint;
            this.durationMs = durationMs;
        }

        /**
         * 进入下一个线段，并投递下一个 <code>SegmentStarter</code>
         */
        private void advanceSegment() {
            // Appends the exact end point, because the last interpolated tick usually stops short
            // of t equal to 1.
            pathPoints.add(toPoint);
            if (segmentIndex < routePoints.size() - 1) {
                segmentElapsed = 0L;
                segmentIndex++;
                // The new index is used even when it is the last route point, so segmentDurations
                // needs an entry for every route point. On that last point the starter only
                // refreshes icons, which ends playback.
                stepRunnable = new SegmentStarter(segmentDurations.get(segmentIndex));
                handler.post(stepRunnable);
            }
        }

        @Override
        public void run() {
            // 已用时间超过本段时长时，段内已用时间清零
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            // For example, with baseElapsed 200 and timeElapsed 300, segmentElapsed becomes 500.
            // It drops back to 0 once this run overruns the segment.
            segmentElapsed = baseElapsed + timeElapsed;
            if (timeElapsed > durationMs) {
                segmentElapsed = 0;
            }
            // 计算0到1的进度
            double t = (float) timeElapsed / durationMs;
            if (t < 1) {
                // 添加插值点，稍后继续
                double longitude = fromPoint.longitude + t * (toPoint.longitude - fromPoint.longitude);
                double latitude = fromPoint.latitude + t * (toPoint.latitude - fromPoint.latitude);
                pathPoints.add(new LatLng(latitude, longitude));
                // Reposts itself every 50 ms, and each tick appends a point, so pathPoints
                // grows by about durationMs / 50 entries per segment.
                handler.postDelayed(this, 50);
            } else {
                // 这是线路段的最后一点，进入下一段
                advanceSegment();
            }

            // 移动播放器标记
            LatLng next = pathPoints.get(pathPoints.size() - 1);
            setMarkerPosition(next);
            updateProgress();
        }
    }

    /**
     * startDelay holds the segment's full duration. For example, 2000 ms with segmentElapsed 500
     * gives an animator that runs the remaining 1500 ms, starting from the last path point.
     */
    private class SegmentStarter implements Runnable {

        private final long startDelay;

        public SegmentStarter(long startDelay) {
            this.startDelay = startDelay;
        }

        @Override
        public void run() {
            // 确保我们刚好完成了轨迹，但不会超出
            if (segmentIndex < routePoints.size() - 1) {
                updateIcons();
                interpolateRunnable = new GoogleTrajectoryPlayer.SegmentAnimator(
                        pathPoints.get(pathPoints.size() - 1),
                        routePoints.get(segmentIndex + 1),
                        startDelay - segmentElapsed);

                handler.post(interpolateRunnable);
            } else if (segmentIndex == routePoints.size() - 1) {
                updateIcons();
            }
        }
    }

    /**
     * Base constructor.
     * @param listener 接收轨迹播放进度的监听
     */
    public GoogleTrajectoryPlayer(TrajectoryListener listener) {
        super(listener);
    }

    @Override
    protected void updateIcons() {
        // A step of zero or one segment only marks the current point. Larger jumps come from
        // seeks: renderedIndex 5 with segmentIndex 2 resets markers 3 to 5 to startIcon. A forward
        // jump marks every marker in between with endIcon.
        if (renderedIndex == segmentIndex || renderedIndex == segmentIndex - 1) {
            renderedIndex = segmentIndex;
            if (markers.size() > segmentIndex) {
                markers.get(segmentIndex).setIcon(endIcon);
            }
        } else {
            if (renderedIndex > segmentIndex) {
                for (int i = segmentIndex + 1; i <= renderedIndex; i++) {
                    markers.get(i).setIcon(startIcon);
                }
            } else {
                for (int i = renderedIndex; i <= segmentIndex; i++) {
                    markers.get(i).setIcon(endIcon);
                }
            }
            renderedIndex = segmentIndex;
        }
    }

    /**
     * 调用start会开始显示轨迹
     */
    @Override
    public void start() {
        // At least two points are needed to form a segment. Otherwise progress is reported as
        // complete.
        if (null != routePoints && routePoints.size() > 1) {
            // 可以播放轨迹
            renderedIndex = segmentIndex;
            stepRunnable = new SegmentStarter(segmentDurations.get(segmentIndex));
            handler.post(stepRunnable);
        } else {
            // 无法播放，进度直接设为完成
            notifyProgress(1);
        }
        
    }

    /**
     * 设置地图上轨迹点的图标
     * @param icon 传入的图标
     */
    @Override
    public void setIcon(BitmapDescriptor icon) {
        super.setIcon(icon);
    }

    /**
     * 取消所有的回调
     */
    @Override
    protected void cancelCallbacks() {
        handler.removeCallbacks(interpolateRunnable);
        handler.removeCallbacks(stepRunnable);
        interpolateRunnable = null;
        stepRunnable = null;
    }

    /**
     * 释放所有资源
     */
    @Override
    public void release() {
        // clear all data and unhook.
        super.release();
        // Takes the markers off the map before dropping the list.
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
            markers = null;
        }
        startIcon = null;
        endIcon = null;
        cancelCallbacks();
    }

    @Override
    protected void drawTrail() {
        // the passed points keep the active icon after a restart or a seek
        updateIcons();
    }

    @Override
    public void drawRoute() {
        // Nothing is drawn until the map, points and both icons are set. release nulls the
        // icons, so they must be set again before drawing.
        if ((null == map) || (null == routePoints) || (null == endIcon) || (null == startIcon)) {
            return;
        }
        // On a redraw, the previous markers are removed so they are not duplicated on the map.
        if (null != markers) {
            // 已经画过轨迹了，需要先清除
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
        }
        markers = new ArrayList<>();
        for (int i = 0; i < routePoints.size(); i++) {
            // Each route point gets a centred marker with startIcon and a high z-index.
            // updateIcons later switches it to endIcon as it is passed.
            MarkerOptions options = new MarkerOptions()
                    .position(routePoints.get(i))
                    .anchor(0.5f, 0.5f)
                    .zIndex(1000)
                    .icon(startIcon);
            Marker marker = map.addMarker(options);
            markers.add(marker);
        }
        resetPath();
    }

    @Override
    public void setActivePointIcon(BitmapDescriptor icon) {
        super.setActivePointIcon(icon);
    }
}
