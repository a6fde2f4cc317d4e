// Stand-in for the IoT cloud's binding information of a found device (getDeviceBindingInfo, asked for each device a pairing scan finds) and the device time zone a new binding sets (setDeviceTimeZone).
package cloud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/** Binding information comes from the product catalogue {@link DeviceEndpoints#PRODUCTS}; 5041 for an unknown product. */
public final class PairSearchEndpoints {
    /** The time zone the app set per "pk/dk". */
    private static final Map<String, String> TIME_ZONES = new ConcurrentHashMap<>();

    private PairSearchEndpoints() {
    }

    /** The time zone the app set for a device, or null. */
    public static String timeZone(String pk, String dk) {
        return TIME_ZONES.get(pk + "/" + dk);
    }

    static void register() {
        userRoute("/enduserapi/getDeviceBindingInfo", (r, u) -> {
            Map<String, Object> p = DeviceEndpoints.PRODUCTS.get(r.param("pk"));
            if (p == null) return fail(5041, "no such product");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productName", p.get("productName"));
            data.put("productLogo", "");
            data.put("bindingMode", 1);
            data.put("bindingInfo", 1);
            data.put("activeBluetooth", false);
            data.put("activateBindingMode", 3);
            return ok(data);
        });
        userRoute("/v2/binding/enduserapi/setDeviceTimeZone", (r, u) -> {
            TIME_ZONES.put(r.param("pk") + "/" + r.param("dk"), String.valueOf(r.param("timeZone")));
            return ok(null);
        });
    }
}
