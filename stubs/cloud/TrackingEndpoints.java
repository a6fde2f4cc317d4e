// Stand-in for the IoT cloud's app usage data service (usage tracking reports), kept in memory per user.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * /v2/dataplatform/enduserapi/appUseData takes a JSON array of usage events ({reportType,
 * productKey, deviceKey, startTime, endTime, extend, osVersion, phoneVersion, ...}) and keeps them
 * per user ({@link #reports}); while {@link #refuse} is on it answers 5401 (no usage data taken).
 * 5000 when the body is no array.
 */
public final class TrackingEndpoints {
    static final int REFUSED = 5401;

    private static final Map<String, List<JsonObject>> REPORTS = new HashMap<>();
    private static volatile boolean refused;

    private TrackingEndpoints() {
    }

    static void register() {
        UserEndpoints.userRoute("/v2/dataplatform/enduserapi/appUseData", (r, u) -> {
            if (refused) return fail(REFUSED, "usage data not taken");
            if (r.body() == null || !r.body().startsWith("[")) return fail(UserEndpoints.MISSING_PARAMETER, "events missing");
            List<JsonObject> list = REPORTS.computeIfAbsent(u.uid, k -> new ArrayList<>());
            for (JsonElement e : JsonParser.parseString(r.body()).getAsJsonArray()) list.add(e.getAsJsonObject());
            return ok(null);
        });
    }

    /** The usage events that reached the cloud from the account, oldest first. */
    public static List<JsonObject> reports(String account) {
        synchronized (UserEndpoints.LOCK) {
            return new ArrayList<>(REPORTS.getOrDefault(UserEndpoints.uidOf(account), List.of()));
        }
    }

    /** Makes the cloud refuse usage data (answer 5401) or take it again. */
    public static void refuse(boolean on) {
        refused = on;
    }
}
