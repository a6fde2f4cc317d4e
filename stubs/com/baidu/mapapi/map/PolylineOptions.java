// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private final Polyline p = new Polyline();

    public PolylineOptions points(List<LatLng> points) {
        p.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        p.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        p.width = width;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        p.dottedLine = dotted;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        p.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return p;
    }
}
