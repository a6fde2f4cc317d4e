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

import com.galrenex.basic.common.utils.ttlv.DecodeTools;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.basic.common.utils.ttlv.model.TTLVData;

import decode.CommandCallback;
import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.CloudServer.text;
import static cloud.UserEndpoints.userRoute;

/**
 * Automations of the stand-in cloud, per family (the request's fid). An automation is kept as the
 * JSON the app saved (QuecAutomationModel) plus its on/off status (new ones are on). A test run
 * writes each device action's property value to its device and keeps the result under a test id.
 * An automation that is on runs its device actions when a device it watches reports a value that
 * meets a property condition. Error codes: 5000 missing parameter, 100015 no such automation.
 */
public final class AutomationEndpoints {

    static final int NO_SUCH_AUTOMATION = 100015;

    private static final Map<Long, JsonObject> automations = new LinkedHashMap<>();
    private static final Map<Long, Boolean> status = new LinkedHashMap<>();
    private static final Map<Long, Map<String, Object>> testResults = new LinkedHashMap<>();
    private static long nextId = 1;
    private static boolean listening;

    private AutomationEndpoints() {
    }

    static void register() {
        String base = "/v2/cep/enduserapi/automation/";
        userRoute(base + "list", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> e : automations.entrySet()) {
                if (!text(e.getValue(), "fid", "").equals(r.param("fid"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("automationId", e.getKey());
                item.put("name", text(e.getValue(), "name", ""));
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
            listen();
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

    /**
     * Hears the devices' reports (TTLV 20 on ".../up/ttlv"): an automation that is on and has a
     * property condition on the reporting device whose value now meets it (compare "==", "<", ">")
     * runs its device actions, as the owner of the automation.
     */
    private static synchronized void listen() {
        if (listening) return;
        listening = true;
        MqttBroker.onCloudPublish((topic, payload) -> {
            if (!topic.endsWith("/up/ttlv")) return;
            new DecodeTools().decode(payload, new CommandCallback() {
                @Override
                public void onError(String message) {
                }

                @Override
                public void onCommandReceived(QuecTtlvCommandModel model) {
                    if (model.getCmd() == 20 && model.getPayloads() != null) reported(topic, model.getPayloads());
                }
            });
        });
    }

    private static void reported(String topic, List<TTLVData<?>> items) {
        List<List<Object[]>> toRun = new ArrayList<>();
        List<String> owners = new ArrayList<>();
        synchronized (UserEndpoints.LOCK) {
            for (Map.Entry<Long, JsonObject> e : automations.entrySet()) {
                if (!Boolean.TRUE.equals(status.get(e.getKey())) || e.getValue().get("conditions") == null) continue;
                for (JsonElement c : e.getValue().getAsJsonArray("conditions")) {
                    JsonObject condition = c.getAsJsonObject();
                    JsonElement property = condition.get("property");
                    if (property == null || property.isJsonNull()) continue;
                    if (!topic.equals("q/1/d/qd" + text(condition, "productKey", "") + text(condition, "deviceKey", "") + "/up/ttlv")) continue;
                    FamilyEndpoints.Device device = FamilyEndpoints.device(text(condition, "productKey", ""), text(condition, "deviceKey", ""));
                    for (TTLVData<?> item : items) {
                        if (device != null && item.getId() == property.getAsJsonObject().get("id").getAsInt()
                                && meets(item.getData(), property.getAsJsonObject())) {
                            toRun.add(deviceActions(e.getValue().getAsJsonArray("actions")));
                            owners.add(device.ownerUid);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < toRun.size(); i++) {
            synchronized (UserEndpoints.LOCK) {
                SceneEndpoints.run(toRun.get(i), owners.get(i));
            }
        }
    }

    private static boolean meets(Object value, JsonObject property) {
        String wanted = text(property, "value", "");
        String compare = text(property, "compare", "");
        if (value instanceof Number && !compare.isEmpty() && !compare.equals("==")) {
            double have = ((Number) value).doubleValue();
            double limit = Double.parseDouble(wanted);
            return compare.equals("<") ? have < limit : have > limit;
        }
        return String.valueOf(value).equals(wanted);
    }

    /** The device property actions (types 2, 3) as writes {pk, dk, code, value}. */
    private static List<Object[]> deviceActions(JsonArray actions) {
        List<Object[]> writes = new ArrayList<>();
        if (actions == null) return writes;
        for (JsonElement e : actions) {
            JsonObject a = e.getAsJsonObject();
            JsonElement property = a.get("property");
            if (property == null || property.isJsonNull()) continue;
            writes.add(SceneEndpoints.action(text(a, "productKey", ""), text(a, "deviceKey", ""),
                    text(property.getAsJsonObject(), "code", ""), text(property.getAsJsonObject(), "value", "")));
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
}
