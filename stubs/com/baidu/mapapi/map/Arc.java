// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Arc extends Overlay {
    LatLng start, middle, end;
    int color, width;

    public void setPoints(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
    }

    public LatLng getStartPoint() {
        return start;
    }

    public LatLng getMiddlePoint() {
        return middle;
    }

    public LatLng getEndPoint() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
