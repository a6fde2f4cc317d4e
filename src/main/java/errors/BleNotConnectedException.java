package errors;

/**
 * A BLE operation needs a connected device.
 */
public class AnimatedTrajectoryRenderer extends IllegalStateException {
    public AnimatedTrajectoryRenderer(String message) {
        super(message);
    }
}
