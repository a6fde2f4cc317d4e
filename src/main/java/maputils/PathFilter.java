package maputils;

import java.util.ArrayList;
import java.util.List;

import maputils.GeoCalculator;

/**
 * Cleans a recorded trajectory before it is drawn. Denoising drops a point whose step from the
 * last kept point is shorter than the minimum or longer than the maximum (metres, 0 = no limit);
 * thinning drops points closer than the thinning distance (metres) to the last kept point. The
 * first and last points always stay.
 */
public class PathFilter {
    private float denoisingMin;
    private float denoisingMax;
    private float thinning;

    public void setDenoisingMin(float metres) {
        denoisingMin = metres;
    }

    public void setDenoisingMax(float metres) {
        denoisingMax = metres;
    }

    public void setThinning(float metres) {
        thinning = metres;
    }

    public List<TrajectoryPoint> denoise(List<TrajectoryPoint> points) {
        return keep(points, denoisingMin, denoisingMax);
    }

    public List<TrajectoryPoint> thin(List<TrajectoryPoint> points) {
        return keep(points, thinning, 0);
    }

    private static List<TrajectoryPoint> keep(List<TrajectoryPoint> points, double min, double max) {
        if (points.size() < 3) {
            return points;
        }
        List<TrajectoryPoint> kept = new ArrayList<>();
        kept.add(points.get(0));
        for (int i = 1; i < points.size() - 1; i++) {
            TrajectoryPoint last = kept.get(kept.size() - 1);
            TrajectoryPoint p = points.get(i);
            double step = GeoCalculator.distance(last.longitude, last.latitude, p.longitude, p.latitude);
            if (step >= min && (max <= 0 || step <= max)) {
                kept.add(p);
            }
        }
        kept.add(points.get(points.size() - 1));
        return kept;
    }
}
