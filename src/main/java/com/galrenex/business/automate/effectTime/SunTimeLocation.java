package com.galrenex.business.automate.effectTime;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.family.api.model.FamilyModel;

import java.util.List;
import java.util.Locale;

import family.FamilyManager;

/**
 * Where the automation's sunrise and sunset are taken: the current family's coordinates
 * ("longitude,latitude"), and the name of a place for such coordinates.
 */
public final class SunTimeLocation {

    public interface RegionNameCallback {
        void onRegionName(String regionName);
    }

    private SunTimeLocation() {
    }

    /** The current family's coordinates, or null when it has none. */
    static String getCurrentLocation() {
        String coordinates = FamilyManager.getCurrentFamily().getFamilyCoordinates();
        return TextUtils.isEmpty(coordinates) ? null : coordinates;
    }

    /**
     * Looks the place name up off the main thread and hands it over on the main thread: the
     * geocoder's locality, else the family's location name when these are its coordinates.
     * Nothing is handed over when no name is found.
     */
    public static void resolveRegionName(Context context, String location, RegionNameCallback callback) {
        if (TextUtils.isEmpty(location)) return;
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String name = null;
            String[] parts = location.split(",");
            if (parts.length == 2 && Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(app, Locale.getDefault())
                            .getFromLocation(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()), 1);
                    if (addresses != null && !addresses.isEmpty()) name = addresses.get(0).getLocality();
                } catch (Exception ignored) {
                    // no geocoder answer: fall back to the family's name of the place
                }
            }
            FamilyModel family = FamilyManager.getCurrentFamily();
            if (TextUtils.isEmpty(name) && location.equals(family.getFamilyCoordinates())) {
                name = family.getFamilyLocation();
            }
            if (!TextUtils.isEmpty(name)) {
                String regionName = name;
                ThreadUtils.runOnMainThread(() -> callback.onRegionName(regionName));
            }
        }).start();
    }
}
