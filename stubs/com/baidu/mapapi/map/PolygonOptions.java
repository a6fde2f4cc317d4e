// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private final Polygon p = new Polygon();

    public PolygonOptions points(List<LatLng> points) {
        p.points = points;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        p.fillColor = color;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        p.stroke = stroke;
        return this;
    }

    public PolygonOptions dottedStroke(boolean dotted) {
        p.dottedStroke = dotted;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return p;
    }
}
