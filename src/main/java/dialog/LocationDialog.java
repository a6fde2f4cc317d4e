package dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrenex.business.automate.R;
import com.galrenex.business.automate.effectTime.SunTimeLocation;

import java.util.Locale;

/**
 * Takes the place for sunrise and sunset: the phone's last known position (when location is
 * allowed), else the location set on it. On confirm the listener gets the place's name and its
 * coordinates "longitude,latitude".
 */
public class LocationDialog extends Dialog {

    public interface OnLocationSelectedListener {
        void onLocationSelected(String regionName, String location);
    }

    private final TextView locationText;
    private String location;
    private String regionName;
    private OnLocationSelectedListener listener;

    public LocationDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        locationText = new TextView(context);
        Button confirm = new Button(context);
        confirm.setText(R.string.quec_sure);
        confirm.setOnClickListener(v -> {
            if (listener != null && !TextUtils.isEmpty(location)) {
                listener.onLocationSelected(regionName, location);
            }
            dismiss();
        });
        content.addView(locationText);
        content.addView(confirm);
        setContentView(content);
        refreshLocation();
    }

    public void setLocation(String location) {
        this.location = location;
        locationText.setText(location);
        // The place's name is looked up for these coordinates; until it is found there is none.
        regionName = null;
        SunTimeLocation.resolveRegionName(getContext(), location, name -> {
            if (location.equals(this.location)) regionName = name;
        });
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    /** Reads the phone's last known position again (location may have been allowed meanwhile). */
    public void refreshLocation() {
        Context context = getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                setLocation(String.format(Locale.US, "%.6f,%.6f", last.getLongitude(), last.getLatitude()));
                return;
            }
        }
    }
}
