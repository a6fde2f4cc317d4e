// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class ArcOptions extends OverlayOptions {
    private final Arc a = new Arc();

    public ArcOptions color(int color) {
        a.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        a.width = width;
        return this;
    }

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        a.setPoints(start, middle, end);
        return this;
    }

    @Override
    Overlay getOverlay() {
        return a;
    }
}
