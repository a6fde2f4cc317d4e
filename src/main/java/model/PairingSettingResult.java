package model;

/**
 * The app's pairing setting: status 1 opens manual search, otherwise automatic search.
 */
public class PairingSettingResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
