package callback;

import androidx.annotation.NonNull;

import app.pairing.PairingDeviceInfo;
import app.pairing.PairingError;

/** Hears the pairing of the devices one screen started: start, progress, a wait for the user, and the result. */
public interface PairingCallback {
    void onPairingStart(@NonNull PairingDeviceInfo deviceInfo);

    void onUpdatePairingStatus(@NonNull PairingDeviceInfo deviceInfo, float progress);

    void onPairingDeviceEvent(PairingDeviceInfo deviceInfo);

    void onUpdatePairingResult(@NonNull PairingDeviceInfo deviceInfo, boolean isSuccess, @NonNull PairingError error);
}
