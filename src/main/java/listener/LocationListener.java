package listener;

import com.galrenex.sdk.map.quecmodel.QuecLocationDataModel;

/** The device's position, once located. */
public interface LocationListener {
    void onLocationChanged(QuecLocationDataModel location);
}
