package com.galrenex.smart.rnplugin.quecrnmapcomponent.module;

/**
 * The map component's settings: the coordinate type ("WGS84", "GCJ02" or "BD09") in which the
 * React Native side gives and takes coordinates.
 */
public class MapConfig {
    private static String coordinateType = "WGS84";

    public static String getCoordinateType() {
        return coordinateType;
    }

    public static void setCoordinateType(String type) {
        coordinateType = type;
    }
}
