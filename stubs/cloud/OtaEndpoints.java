// Stand-in for the IoT cloud's OTA upgrade plans (api/DeviceApiUrls upgrade paths): a plan per device, set by setPlan, kept in memory; confirming a plan upgrades the device stand-in.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import device.DeviceStandIn;
import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * The OTA endpoints: a device's upgrade plan ({productKey, deviceKey, planId, version}; none: null),
 * and the user's batch confirmation ([{productKey, deviceKey, planId, operType}]), after which the
 * device stand-in runs the plan's version and the plan is done. Error codes: 5000 missing parameter,
 * 5300 no such plan; 4001 token invalid.
 */
public final class OtaEndpoints {

    static final int NO_PLAN = 5300;

    /** "pk/dk" -> {planId, version}. */
    private static final Map<String, Object[]> plans = new HashMap<>();

    private OtaEndpoints() {
    }

    static void register() {
        UserEndpoints.userRoute("/enduserapi/v2/getDeviceUpgradePlan", (r, u) -> {
            if (r.param("pk") == null || r.param("dk") == null) return fail(UserEndpoints.MISSING_PARAMETER, "pk or dk missing");
            Object[] plan = plans.get(r.param("pk") + "/" + r.param("dk"));
            if (plan == null) return ok(null);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("productKey", r.param("pk"));
            item.put("deviceKey", r.param("dk"));
            item.put("planId", plan[0]);
            item.put("version", plan[1]);
            return ok(item);
        });
        UserEndpoints.userRoute("/enduserapi/v2/userBatchConfirmUpgrade", (r, u) -> {
            for (JsonElement e : JsonParser.parseString(r.body()).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                String key = item.get("productKey").getAsString() + "/" + item.get("deviceKey").getAsString();
                Object[] plan = plans.get(key);
                if (plan == null || (long) plan[0] != item.get("planId").getAsLong()) return fail(NO_PLAN, "no such plan");
                plans.remove(key);
                DeviceStandIn.of(item.get("productKey").getAsString(), item.get("deviceKey").getAsString()).upgrade((String) plan[1]);
            }
            return ok(null);
        });
    }

    /** The device's pending plan {planId, version}, or null (under UserEndpoints.LOCK). */
    static Object[] plan(String pk, String dk) {
        return plans.get(pk + "/" + dk);
    }

    /** Gives the device an upgrade plan to the firmware version given. */
    public static void setPlan(String pk, String dk, long planId, String version) {
        synchronized (UserEndpoints.LOCK) {
            plans.put(pk + "/" + dk, new Object[]{planId, version});
        }
    }
}
