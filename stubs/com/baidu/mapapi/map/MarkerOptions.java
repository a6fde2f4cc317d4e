// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private final Marker m = new Marker();

    public MarkerOptions position(LatLng position) {
        m.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        m.icon = icon;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        m.alpha = alpha;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        m.flat = flat;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        m.perspective = perspective;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        m.rotate = rotate;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        m.draggable = draggable;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        m.zIndex = zIndex;
        return this;
    }

    public MarkerOptions scaleX(float scale) {
        m.scale = scale;
        return this;
    }

    /**
     * The argument is ignored here, so scaleX's value is the marker's only scale; in the Baidu
     * SDK, scaleY sets the icon's vertical scale separately.
     */
    public MarkerOptions scaleY(float scale) {
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        m.setAnchor(x, y);
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        m.clickable = clickable;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return m;
    }
}
