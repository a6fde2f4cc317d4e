package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;

/**
 * 轨迹View的基类
 */
public abstract class QTrajectoryView extends View {
    /**
     * Static and not final, so any assignment changes the value for every trajectory view in the
     * process, not just one instance.
     */
    public static int defaultSpeed = 1;
    // The trajectory type of the line player; any other type plays the points.
    public static final int TYPE_CLASSIC = 1;

    public QTrajectoryView(Context context) {
        super(context);
    }


    /**
     * 设置轨迹图标的宽度
     * @param flag 图标的宽度
     */
    public abstract void setPinIconWidth(float flag);
    /**
     * Sets the height of the trajectory pin icon, the counterpart of setPinIconWidth. Both take a
     * float parameter named flag.
     */
    public abstract void setPinIconHeight(float flag);

    /**
     * 设置地图上轨迹点的图标
     * @param pointIcon 图标
     */
    public abstract void setPointIcon(String pointIcon);

    /**
     * 设置轨迹图标
     * @param pinIcon 图标
     */
    public abstract void setPinIcon(String pinIcon);

    /**
     * 设置经过的轨迹点的图标
     * @param activePointIcon 图标
     */
    public abstract void setActivePointIcon(String activePointIcon);

    /**
     * 设置轨迹点
     * @param trackPoints 轨迹配置信息
     */
    public abstract void setTrackPoints(ReadableMap trackPoints);

    /**
     * 设置轨迹速度
     * @param speed 轨迹速度
     */
    public abstract void setSpeed(int speed);

    /**
     * 设置线宽
     * @param lineWidth 线宽
     */
    public abstract void setLineWidth(float lineWidth);

    /**
     * 设置线颜色
     * @param lineColor 线颜色
     */
    public abstract void setLineColor(String lineColor);

    /**
     * 设置轨迹方式
     * @param trajectoryType 轨迹方式
     */
    public abstract void setTrajectoryType(int trajectoryType);

    /**
     * 重置轨迹
     */
    public abstract void reset();

    /**
     * 设置轨迹运动过程线段颜色
     * @param activeLineColor 线段颜色
     */
    public abstract void setActiveLineColor(String activeLineColor);

    /**
     * 更新地图上轨迹点图标
     */
    public abstract void updateIcons();

    /**
     * 画轨迹
     */
    public abstract void drawTrajectory();

    /**
     * 设置轨迹回放进度
     * @param progress 轨迹播放的进度
     */
    public abstract void setPlayProgress(float progress);
}
