/*
 * Exposes trajectory playback to React Native as QuecRNMapTrajectory. Each view is built for the
 * map platform selected at creation. Props are forwarded to its setters as they arrive. Commands
 * sent from JavaScript are routed by name to its playback methods, including setPlayProgress for
 * seeking.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.overlay;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory.AmapTrajectoryView;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory.BaiduTrajectoryView;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory.GoogleTrajectoryView;
import com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory.QTrajectoryView;

import platform.MapPlatformManager;

/**
 * A trajectory played on the map view, by the trajectory view of the map platform in use. JavaScript starts and resets the playback with the
 * drawTrajectory and reset commands.
 */
public class MapTrajectoryManager extends SimpleViewManager<QTrajectoryView> {
    @Override
    public String getName() {
        return "QuecRNMapTrajectory";
    }

    @Override
    protected QTrajectoryView createViewInstance(ThemedReactContext context) {
        // The platform is chosen once per view instance. Platform 1 gives the Baidu view, 2 the
        // Google view, and any other value the AMap view.
        switch (MapPlatformManager.getInstance().getPlatform()) {
            case 1:
                return new BaiduTrajectoryView(context);
            case 2:
                return new GoogleTrajectoryView(context);
            default:
                return new AmapTrajectoryView(context);
        }
    }

    @Override
    public void receiveCommand(QTrajectoryView view, String command, @Nullable ReadableArray args) {
        // An unknown command name matches no case and is ignored without error. setPlayProgress
        // reads a double from the first argument and narrows it to float, so its args must hold at
        // least one number.
        switch (command) {
            case "drawTrajectory":
                view.drawTrajectory();
                break;
            case "reset":
                view.reset();
                break;
            case "setPlayProgress":
                view.setPlayProgress((float) args.getDouble(0));
                break;
        }
    }

    /**
     * The type is passed through as an int, and the view decides what each value selects.
     */
    @ReactProp(name = "trajectoryType")
    public void setTrajectoryType(QTrajectoryView view, int type) {
        view.setTrajectoryType(type);
    }

    @ReactProp(name = "trackPoints")
    public void setTrackPoints(QTrajectoryView view, ReadableMap trackPoints) {
        view.setTrackPoints(trackPoints);
    }

    /**
     * Speed, line width and icon sizes are handed over as received, with no range check here.
     */
    @ReactProp(name = "speed")
    public void setSpeed(QTrajectoryView view, int speed) {
        view.setSpeed(speed);
    }

    @ReactProp(name = "lineWidth")
    public void setLineWidth(QTrajectoryView view, float width) {
        view.setLineWidth(width);
    }

    /**
     * Trajectory colours are passed on as strings without conversion, unlike the polyline
     * manager's int colour prop.
     */
    @ReactProp(name = "lineColor")
    public void setLineColor(QTrajectoryView view, String color) {
        view.setLineColor(color);
    }

    @ReactProp(name = "activeLineColor")
    public void setActiveLineColor(QTrajectoryView view, String color) {
        view.setActiveLineColor(color);
    }

    /**
     * Icons are plain strings handed to the view unchanged. The pin's icon, width and height come
     * from three separate props.
     */
    @ReactProp(name = "pointIcon")
    public void setPointIcon(QTrajectoryView view, String icon) {
        view.setPointIcon(icon);
    }

    @ReactProp(name = "activePointIcon")
    public void setActivePointIcon(QTrajectoryView view, String icon) {
        view.setActivePointIcon(icon);
    }

    @ReactProp(name = "pinIcon")
    public void setPinIcon(QTrajectoryView view, String icon) {
        view.setPinIcon(icon);
    }

    @ReactProp(name = "pinIconWidth")
    public void setPinIconWidth(QTrajectoryView view, float width) {
        view.setPinIconWidth(width);
    }

    @ReactProp(name = "pinIconHeight")
    public void setPinIconHeight(QTrajectoryView view, float height) {
        view.setPinIconHeight(height);
    }
}
