// Stand-in for the IoT cloud's record of bound devices reached over BLE only whose network is not verified yet (the device info the app reads, /enduserapi/deviceInfo, carries their BLE-only capability, BLE auth key and verified "0"); once such a device joins a Wi-Fi (its DeviceStandIn tells so) the cloud counts it verified ("1") and reachable over Wi-Fi too.
package cloud;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** BLE-bound devices by "pk/dk": their BLE auth key, and whether the cloud counts them verified. */
public final class VerifyEndpoints {
    private static final Map<String, String> AUTH_KEYS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> VERIFIED = new ConcurrentHashMap<>();

    private VerifyEndpoints() {
    }

    /** The bound device (FamilyEndpoints.putDevice) is reached over BLE only, with this auth key, and is not verified. */
    public static void bleBound(String pk, String dk, String authKey) {
        AUTH_KEYS.put(pk + "/" + dk, authKey);
        VERIFIED.put(pk + "/" + dk, false);
    }

    /** The device joined a Wi-Fi and reached the cloud: verified. */
    public static void joined(String pk, String dk) {
        VERIFIED.computeIfPresent(pk + "/" + dk, (k, v) -> true);
    }

    /** Adds to a device's info what the cloud knows of it as a BLE-bound device. */
    static void describe(String pk, String dk, Map<String, Object> item) {
        String key = pk + "/" + dk;
        Boolean verified = VERIFIED.get(key);
        if (verified == null) return;
        item.put("capabilitiesBitmask", verified ? 5 : 4);
        item.put("authKey", AUTH_KEYS.get(key));
        item.put("verified", verified ? "1" : "0");
    }
}
