// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private final Circle c = new Circle();

    public CircleOptions center(LatLng center) {
        c.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        c.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        c.fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        c.stroke = stroke;
        return this;
    }

    public CircleOptions dottedStroke(boolean dotted) {
        c.dottedStroke = dotted;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return c;
    }
}
