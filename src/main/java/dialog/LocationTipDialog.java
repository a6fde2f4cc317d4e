package dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galrenex.business.smart.config.customView.dialog.LocationDialog;

/** The home page's location tip: the smart-config LocationDialog under the name HomeFragment uses. */
public class LocationTipDialog extends LocationDialog {

    public LocationTipDialog(@NonNull Context context) {
        super(context);
    }

    public void updateState(boolean gpsEnabled, boolean locationGranted) {
        setStatus(gpsEnabled, locationGranted);
    }
}
