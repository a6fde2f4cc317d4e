package maputils;

/** One recorded point of a trajectory. */
public class TrajectoryPoint {
    public final double latitude;
    public final double longitude;

    public TrajectoryPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
