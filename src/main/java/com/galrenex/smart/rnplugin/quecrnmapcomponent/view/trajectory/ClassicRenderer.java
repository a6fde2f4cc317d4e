/*
 * Draws a trajectory on a Baidu map as two polylines: the full route in lineColor and, over it, a
 * trail in activeLineColor. drawTrajectory creates both overlays and restarts the path.
 * updateIcons then gives the trail the points played so far, and clearMarkers removes both
 * overlays before the inherited cleanup.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;

import java.util.ArrayList;

/**
 * Baidu "classic" trajectory: the whole route as a line, and the part played so far drawn over it
 * in the active colour behind the moving pin.
 */
class ClassicRenderer extends AnimatedRenderer {
    /**
     * Null until drawTrajectory runs, and null again after clearMarkers.
     */
    private Polyline route;
    private Polyline trail;

    ClassicRenderer(TrajectoryListener listener) {
        super(listener);
    }

    @Override
    protected void updateIcons() {
        if (trail != null && displayedPoints != null && displayedPoints.size() > 1) {
            // The overlay gets its own copy of the played points. A single point is skipped, since
            // the trail is only redrawn from two points on.
            trail.setPoints(new ArrayList<>(displayedPoints));
        }
    }

    @Override
    public void clearMarkers() {
        if (route != null) {
            route.remove();
            route = null;
        }
        if (trail != null) {
            trail.remove();
            trail = null;
        }
        super.clearMarkers();
    }

    @Override
    public void drawTrajectory() {
        if (map == null || trackPoints == null || trackPoints.size() < 2) {
            return;
        }
        // Old overlays come off first; both fields are overwritten just below, so a redraw does
        // not stack lines.
        clearLines();
        route = (Polyline) map.addOverlay(new PolylineOptions().points(trackPoints).width(lineWidth).color(lineColor));
        // The trail starts on the first two points, the same minimum drawTrajectory demands, and
        // grows through updateIcons.
        trail = (Polyline) map.addOverlay(new PolylineOptions().points(new ArrayList<>(trackPoints.subList(0, 2))).width(lineWidth).color(activeLineColor));
        resetPath();
    }

    private void clearLines() {
        if (route != null) {
            route.remove();
        }
        if (trail != null) {
            trail.remove();
        }
    }
}
