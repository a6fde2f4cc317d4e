// Stand-in for the IoT cloud's device timers (cron jobs; api/DeviceApiUrls cron paths used by DeviceServiceImpl): per device the timers added, kept in memory, listed, changed and deleted.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/**
 * A timer is {productKey, deviceKey, ruleId, type, dayOfWeek, timers, enabled}, as the app's
 * CloudTiming sends it (with pk and dk for the keys). addCornJob answers the new {ruleId};
 * getCronJobList pages a device's timers (page from 1; no pageSize: all); setCronJob changes the
 * fields it is given; batchDeleteCronJob removes the timers of ruleIdList (none when one of them
 * is unknown). Only a user who may use the device reaches its timers. Error codes: 5000 missing
 * parameter, 5006 no such device, 5007 not the user's device, 5600 no such timer; 4001 token invalid.
 */
public final class CronEndpoints {

    static final int NO_SUCH_TIMER = 5600;

    /** "pk/dk" -> ruleId -> timer (under UserEndpoints.LOCK). */
    private static final Map<String, Map<String, Map<String, Object>>> timers = new HashMap<>();

    private CronEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/addCornJob", (r, u) -> {
            MockResponse refused = refused(r.param("pk"), r.param("dk"), u);
            if (refused != null) return refused;
            Map<String, Object> timer = new LinkedHashMap<>();
            timer.put("productKey", r.param("pk"));
            timer.put("deviceKey", r.param("dk"));
            timer.put("ruleId", UUID.randomUUID().toString().replace("-", ""));
            change(timer, JsonParser.parseString(r.body()).getAsJsonObject());
            timers.computeIfAbsent(r.param("pk") + "/" + r.param("dk"), k -> new LinkedHashMap<>()).put((String) timer.get("ruleId"), timer);
            return ok(Map.of("ruleId", timer.get("ruleId")));
        });
        userRoute("/enduserapi/getCronJobList", (r, u) -> {
            MockResponse refused = refused(r.param("pk"), r.param("dk"), u);
            if (refused != null) return refused;
            List<Object> all = new ArrayList<>(timers.getOrDefault(r.param("pk") + "/" + r.param("dk"), Map.of()).values());
            int size = r.param("pageSize") == null || Integer.parseInt(r.param("pageSize")) <= 0 ? Math.max(1, all.size()) : Integer.parseInt(r.param("pageSize"));
            int page = r.param("page") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
            int from = Math.min(all.size(), (page - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            data.put("total", all.size());
            data.put("page", page);
            data.put("pageSize", size);
            return ok(data);
        });
        userRoute("/enduserapi/setCronJob", (r, u) -> {
            Map<String, Object> timer = find(r.param("ruleId"));
            if (timer == null) return fail(NO_SUCH_TIMER, "no such timer");
            MockResponse refused = refused((String) timer.get("productKey"), (String) timer.get("deviceKey"), u);
            if (refused != null) return refused;
            change(timer, JsonParser.parseString(r.body()).getAsJsonObject());
            return ok(null);
        });
        userRoute("/enduserapi/batchDeleteCronJob", (r, u) -> {
            List<Map<String, Object>> gone = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(r.body()).getAsJsonObject().getAsJsonArray("ruleIdList")) {
                Map<String, Object> timer = find(id.getAsString());
                if (timer == null) return fail(NO_SUCH_TIMER, "no such timer");
                MockResponse refused = refused((String) timer.get("productKey"), (String) timer.get("deviceKey"), u);
                if (refused != null) return refused;
                gone.add(timer);
            }
            for (Map<String, Object> timer : gone) {
                timers.get(timer.get("productKey") + "/" + timer.get("deviceKey")).remove(timer.get("ruleId"));
            }
            return ok(null);
        });
    }

    /** Why the user may not reach the device's timers, or null. */
    private static MockResponse refused(String pk, String dk, UserEndpoints.User u) {
        if (pk == null || dk == null) return fail(UserEndpoints.MISSING_PARAMETER, "pk or dk missing");
        FamilyEndpoints.Device d = FamilyEndpoints.device(pk, dk);
        if (d == null) return fail(FamilyEndpoints.NO_SUCH, "no such device");
        if (!FamilyEndpoints.mayUse(d, u.uid)) return fail(FamilyEndpoints.NO_RIGHT, "not your device");
        return null;
    }

    private static Map<String, Object> find(String ruleId) {
        for (Map<String, Map<String, Object>> ofDevice : timers.values()) {
            if (ruleId != null && ofDevice.containsKey(ruleId)) return ofDevice.get(ruleId);
        }
        return null;
    }

    /** Takes the timer's fields that the body gives. */
    private static void change(Map<String, Object> timer, JsonObject body) {
        for (String field : new String[]{"type", "dayOfWeek", "timers"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) timer.put(field, body.get(field).getAsString());
        }
        if (body.has("enabled")) timer.put("enabled", body.get("enabled").getAsBoolean());
    }
}
