// Stand-in for the IoT cloud's near-field binding (deviceBindingByNearField): a Bluetooth-only device the app found and connected to is bound to the user with the random it answered.
package cloud;

import java.util.Map;
import java.util.UUID;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/** Binds into the family fid given (none: the current family) and answers the device's new auth key. Errors: 5000 no random, 5006 unknown product. */
public final class NearBindEndpoints {
    private NearBindEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/deviceBindingByNearField", (r, u) -> {
            if (UserEndpoints.isEmpty(r.param("random"))) return fail(UserEndpoints.MISSING_PARAMETER, "random missing");
            Map<String, Object> p = DeviceEndpoints.PRODUCTS.get(r.param("pk"));
            if (p == null) return fail(FamilyEndpoints.NO_SUCH, "no such product");
            String name = UserEndpoints.isEmpty(r.param("deviceName")) ? (String) p.get("productName") : r.param("deviceName");
            String fid = r.param("fid");
            FamilyEndpoints.putDevice(u.uid, r.param("pk"), r.param("dk"), name, UserEndpoints.isEmpty(fid) ? null : fid, null);
            return ok(Map.of("authKey", UUID.randomUUID().toString().replace("-", "")));
        });
    }
}
