// Stand-in for the IoT cloud's automation API (sdk.automate.http.AutomationApi): a family's automations kept in memory (list, detail, save, edit, on/off, delete), the products' published abilities, and the test run, which writes the actions' data points to the device stand-ins.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/**
 * Automations of the stand-in cloud, per family (the request's fid). An automation is kept as the
 * JSON the app saved (QuecAutomationModel) plus its on/off status (new ones are on). A test run
 * writes each device action's property value to its device and keeps the result under a test id.
 * Error codes: 5000 missing parameter, 100015 no such automation.
 */
public final class AutomationEndpoints {

    static final int NO_SUCH_AUTOMATION = 100015;

    private static final Map<Long, JsonObject> automations = new LinkedHashMap<>();
    private static final Map<Long, Boolean> status = new LinkedHashMap<>();
    private static final Map<Long, Map<String, Object>> testResults = new LinkedHashMap<>();
    private static long nextId = 1;

    private AutomationEndpoints() {
    }

    static void register() {
        String base = "/v2/cep/enduserapi/automation/";
        userRoute(base + "list", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> e : automations.entrySet()) {
                if (!text(e.getValue(), "fid").equals(r.param("fid"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("automationId", e.getKey());
                item.put("name", text(e.getValue(), "name"));
                item.put("status", status.get(e.getKey()));
                list.add(item);
            }
            return FamilyEndpoints.page(r, list);
        });
        userRoute(base + "detail", (r, u) -> withAutomation(r, id -> ok(automations.get(id))));
        userRoute(base + "save", (r, u) -> {
            JsonObject model = JsonParser.parseString(r.body()).getAsJsonObject();
            long id = nextId++;
            model.addProperty("automationId", id);
            automations.put(id, model);
            status.put(id, true);
            return ok(id);
        });
        userRoute(base + "edit", (r, u) -> {
            JsonObject model = JsonParser.parseString(r.body()).getAsJsonObject();
            long id = model.get("automationId").getAsLong();
            if (!automations.containsKey(id)) return fail(NO_SUCH_AUTOMATION, "no such automation");
            automations.put(id, model);
            return ok(null);
        });
        userRoute(base + "status", (r, u) -> withAutomation(r, id -> {
            status.put(id, Boolean.parseBoolean(r.param("status")));
            return ok(null);
        }));
        userRoute(base + "del", (r, u) -> withAutomation(r, id -> {
            automations.remove(id);
            status.remove(id);
            return ok(null);
        }));
        userRoute(base + "test", (r, u) -> {
            JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
            List<Object[]> writes = deviceActions(body.getAsJsonArray("actions"));
            int outcome = SceneEndpoints.run(writes, u.uid);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("result", outcome);
            result.put("successCount", outcome == 1 ? writes.size() : outcome == 2 ? 0 : -1);
            result.put("failCount", outcome == 1 ? 0 : outcome == 2 ? writes.size() : -1);
            result.put("timeoutStatus", false);
            result.put("failActionList", new ArrayList<>());
            long testId = nextId++;
            testResults.put(testId, result);
            return ok(testId);
        });
        userRoute(base + "getTestAutomation", (r, u) -> {
            Map<String, Object> result = testResults.get(Long.parseLong(r.param("testResultId")));
            return result == null ? fail(UserEndpoints.MISSING_PARAMETER, "no such test") : ok(result);
        });
        userRoute(base + "ability/published", (r, u) -> {
            List<Object> properties = new ArrayList<>();
            for (Map<String, Object> p : DeviceEndpoints.properties(r.param("productKey"))) {
                // actions (type 2) are the writable properties, conditions all of them
                if (!"2".equals(r.param("type")) || String.valueOf(p.get("subType")).contains("W")) properties.add(p);
            }
            return ok(Map.of("2".equals(r.param("type")) ? "actions" : "conditions", properties));
        });
    }

    /** The device property actions (types 2, 3) as writes {pk, dk, code, value}. */
    private static List<Object[]> deviceActions(JsonArray actions) {
        List<Object[]> writes = new ArrayList<>();
        if (actions == null) return writes;
        for (JsonElement e : actions) {
            JsonObject a = e.getAsJsonObject();
            JsonElement property = a.get("property");
            if (property == null || property.isJsonNull()) continue;
            writes.add(SceneEndpoints.action(text(a, "productKey"), text(a, "deviceKey"),
                    text(property.getAsJsonObject(), "code"), text(property.getAsJsonObject(), "value")));
        }
        return writes;
    }

    private interface AutomationAction {
        MockResponse run(long id);
    }

    private static MockResponse withAutomation(CloudRequest r, AutomationAction action) {
        if (UserEndpoints.isEmpty(r.param("automationId"))) {
            return fail(UserEndpoints.MISSING_PARAMETER, "automationId missing");
        }
        long id = Long.parseLong(r.param("automationId"));
        if (!automations.containsKey(id)) return fail(NO_SUCH_AUTOMATION, "no such automation");
        return action.run(id);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
