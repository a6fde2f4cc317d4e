// Stand-in for the Baidu map SDK (not served; its renderer is native): overlays are kept in the
// BaiduMap they were added to, with the options given, and nothing is drawn.
package com.baidu.mapapi.map;

import java.util.Collection;

public class HeatMap {
    public final Collection<WeightedLatLng> data;
    public final Gradient gradient;
    public final double opacity;
    public final int radius;
    BaiduMap map;

    HeatMap(Builder b) {
        data = b.data;
        gradient = b.gradient;
        opacity = b.opacity;
        radius = b.radius;
    }

    public void removeHeatMap() {
        if (map != null) {
            map.removeHeatMap(this);
        }
    }

    public static class Builder {
        private Collection<WeightedLatLng> data;
        private Gradient gradient;
        private double opacity = 0.6;
        private int radius = 12;

        public Builder weightedData(Collection<WeightedLatLng> data) {
            this.data = data;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder opacity(double opacity) {
            this.opacity = opacity;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public HeatMap build() {
            return new HeatMap(this);
        }
    }
}
