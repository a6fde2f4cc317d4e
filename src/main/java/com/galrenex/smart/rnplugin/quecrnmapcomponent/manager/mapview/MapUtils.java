/*
 * Declares an empty final utility class for the map view package.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.manager.mapview;

public final class MapUtils {
}
