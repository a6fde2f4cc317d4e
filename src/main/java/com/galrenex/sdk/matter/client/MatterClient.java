/*
 * Keeps one app-wide fabric id and one device controller built with it. The id is read from shared
 * preferences on first use, or made at random and stored when none is stored. Both getters are
 * synchronized, so concurrent first calls create only one of each.
 */
package com.galrenex.sdk.matter.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrenex.basic.common.base.QuecBaseApp;

import java.security.SecureRandom;

import chip.devicecontroller.ChipDeviceController;

/**
 * The app's Matter controller: its fabric (an id made once and kept) and the device controller
 * that commissions devices into it.
 */
public final class MatterClient {
    private static final MatterClient INSTANCE = new MatterClient();
    private MatterDeviceController deviceController;
    private long fabricId;

    private MatterClient() {
    }

    public static MatterClient getInstance() {
        return INSTANCE;
    }

    public synchronized long getFabricId() {
        if (fabricId == 0) {
            SharedPreferences prefs = QuecBaseApp.getInstance().getSharedPreferences("quec_matter_fabric", Context.MODE_PRIVATE);
            fabricId = prefs.getLong("fabric_id", 0);
            if (fabricId == 0) {
                // Masking with Long.MAX_VALUE clears the sign bit and or-ing 1 sets the lowest
                // bit. The id is therefore positive and never 0, the value that means unset; a
                // random -2 becomes Long.MAX_VALUE.
                fabricId = new SecureRandom().nextLong() & Long.MAX_VALUE | 1;
                prefs.edit().putLong("fabric_id", fabricId).apply();
            }
        }
        return fabricId;
    }

    public synchronized MatterDeviceController getDeviceController() {
        if (deviceController == null) {
            deviceController = new MatterDeviceController(new ChipDeviceController(), getFabricId());
        }
        return deviceController;
    }
}
