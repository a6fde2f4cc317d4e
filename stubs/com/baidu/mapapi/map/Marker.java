// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps a marker's position, icon and display settings as plain fields, and its info window is
 * handed to the map it was added to; nothing is drawn, unlike the Baidu SDK, which renders
 * markers.
 */
public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float alpha = 1, rotate, scale = 1, anchorX = 0.5f, anchorY = 1;
    boolean flat, perspective, draggable, clickable = true;
    InfoWindow infoWindow;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        if (map != null) {
            map.showInfoWindow(infoWindow);
        }
    }

    public void hideInfoWindow() {
        if (map != null && map.infoWindow == infoWindow) {
            map.hideInfoWindow();
        }
        infoWindow = null;
    }

    public boolean isInfoWindowEnabled() {
        return infoWindow != null;
    }
}
