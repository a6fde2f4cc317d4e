// Stand-in for the IoT cloud's device and product API (api/DeviceApiUrls paths used by DeviceServiceImpl and QuecDeviceService): device info, rename, unbind, the device's current values (business attributes), cloud control of data points (batch control), product info and the product TSL model, over a small product catalogue.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import device.DeviceStandIn;
import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/**
 * Devices are those bound through {@link FamilyEndpoints#putDevice}; a user reaches a device that
 * the user owns or that is in one of the user's families. Products come from the catalogue
 * {@link #PRODUCTS} (by product key): name, description and TSL model (properties with id, code,
 * dataType and specs). A device's current values are its {@link DeviceStandIn}'s; a data point
 * written through the cloud (batch control) goes to the device stand-in, which takes it and
 * reports it. Error codes: 5000 missing parameter, 5006 no such device or product, 5007 not the
 * user's device, 5010 no such data point in the product's model.
 */
public final class DeviceEndpoints {

    static final int NO_SUCH_DATA_POINT = 5010;

    /** A switch: bool "switch" (id 1), int "level" 0..100 (id 2). */
    public static final String SWITCH_PK = "p11sw1";
    /** A sensor: float "temperature" (id 1, read only), text "label" (id 2). */
    public static final String SENSOR_PK = "p11se1";
    /** A light (in the catalogue after addLight): text "colour" (id 1), date "timer" (id 2), struct "scene" (id 3: int "mode" 0..10, text "name"), array "steps" (id 4: three ints 0..100). */
    public static final String LIGHT_PK = "p11li1";

    /** The product catalogue: product key to product (name, description, TSL). */
    static final Map<String, Map<String, Object>> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put(SWITCH_PK, product(SWITCH_PK, "Smart Switch", "A switch with a level",
                property(1, "switch", "Switch", "BOOL", "RW", boolSpecs()),
                property(2, "level", "Level", "INT", "RW", numSpecs("0", "100", "1", "%"))));
        PRODUCTS.put(SENSOR_PK, product(SENSOR_PK, "Temperature Sensor", "A sensor with a label",
                property(1, "temperature", "Temperature", "FLOAT", "R", numSpecs("-40", "125", "0.1", "°C")),
                property(2, "label", "Label", "TEXT", "RW", Map.of("length", "32"))));
    }

    private DeviceEndpoints() {
    }

    /** Puts the light (LIGHT_PK) into the catalogue, for the tests that use it. */
    public static void addLight() {
        PRODUCTS.put(LIGHT_PK, product(LIGHT_PK, "Colour Light", "A light with a colour, a timer, a scene and steps",
                property(1, "colour", "Colour", "TEXT", "RW", Map.of("length", "256")),
                property(2, "timer", "Timer", "DATE", "RW", Map.of()),
                property(3, "scene", "Scene", "STRUCT", "RW", List.of(
                        property(1, "mode", "Mode", "INT", "RW", numSpecs("0", "10", "1", "")),
                        property(2, "name", "Name", "TEXT", "RW", Map.of("length", "32")))),
                property(4, "steps", "Steps", "ARRAY", "RW", Map.of("size", "3", "dataType", "INT",
                        "specs", numSpecs("0", "100", "1", "")))));
    }

    /** Takes the light out of the catalogue again. */
    public static void removeLight() {
        PRODUCTS.remove(LIGHT_PK);
    }

    static void register() {
        userRoute("/enduserapi/deviceInfo", (r, u) -> withDevice(r.param("pk"), r.param("dk"), u, d -> ok(FamilyEndpoints.deviceItem(d))));
        userRoute("/enduserapi/setDeviceInfo", (r, u) -> withDevice(r.param("pk"), r.param("dk"), u, d -> {
            if (r.param("deviceName") == null || r.param("deviceName").isEmpty()) {
                return fail(UserEndpoints.MISSING_PARAMETER, "deviceName missing");
            }
            d.name = r.param("deviceName");
            return ok(null);
        }));
        userRoute("/enduserapi/unbundlingDeviceDk", (r, u) -> withDevice(r.param("pk"), r.param("dk"), u, d -> {
            FamilyEndpoints.removeDevice(d);
            return ok(null);
        }));
        userRoute("/enduserapi/batchUnbindlingDevice", (r, u) -> {
            List<Object> success = new ArrayList<>();
            List<Object> failure = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.param("pkdkDtoList")).getAsJsonArray()) {
                JsonObject keys = e.getAsJsonObject();
                String pk = text(keys, "pk", "productKey");
                String dk = text(keys, "dk", "deviceKey");
                FamilyEndpoints.Device d = FamilyEndpoints.device(pk, dk);
                if (d != null && FamilyEndpoints.mayUse(d, u.uid)) {
                    FamilyEndpoints.removeDevice(d);
                    success.add(Map.of("productKey", pk, "deviceKey", dk));
                } else {
                    failure.add(Map.of("productKey", pk, "deviceKey", dk, "msg", "no such device"));
                }
            }
            return ok(Map.of("successList", success, "failureList", failure));
        });
        userRoute("/enduserapi/productTSL", (r, u) -> withProduct(r.param("pk"), p -> ok(p.get("tsl"))));
        userRoute("/enduserapi/getProductManual", (r, u) -> withProduct(r.param("pk"), p -> ok(Map.of(
                "productKey", p.get("productKey"), "productName", p.get("productName"),
                "description", p.get("description")))));
        userRoute("/enduserapi/getDeviceBusinessAttributes", (r, u) -> withDevice(r.param("pk"), r.param("dk"), u,
                d -> ok(businessAttributes(d.pk, d.dk, r.param("codeList")))));
        userRoute("/enduserapi/batchControlDevice", DeviceEndpoints::batchControl);
    }

    /** Writes data [{code: value}, ...] to each device of deviceList through its device stand-in. */
    private static MockResponse batchControl(CloudRequest r, UserEndpoints.User u) {
        if (r.param("data") == null || r.param("deviceList") == null) {
            return fail(UserEndpoints.MISSING_PARAMETER, "data or deviceList missing");
        }
        JsonArray data = JsonParser.parseString(r.param("data")).getAsJsonArray();
        List<Object> success = new ArrayList<>();
        List<Object> failure = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.param("deviceList")).getAsJsonArray()) {
            String pk = text(e.getAsJsonObject(), "productKey", "pk");
            String dk = text(e.getAsJsonObject(), "deviceKey", "dk");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("productKey", pk);
            entry.put("deviceKey", dk);
            entry.put("data", r.param("data"));
            FamilyEndpoints.Device d = FamilyEndpoints.device(pk, dk);
            String refused = d == null || !FamilyEndpoints.mayUse(d, u.uid) ? "no such device" : write(pk, dk, data);
            if (refused == null) {
                entry.put("ticket", UUID.randomUUID().toString());
                success.add(entry);
            } else {
                entry.put("msg", refused);
                failure.add(entry);
            }
        }
        if (success.isEmpty()) {
            return fail(NO_SUCH_DATA_POINT, "no device was controlled");
        }
        return ok(Map.of("successList", success, "failureList", failure));
    }

    /** Gives the values to the device; returns why not, or null. */
    static String write(String pk, String dk, JsonArray data) {
        List<Object[]> writes = new ArrayList<>();
        for (JsonElement e : data) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                Map<String, Object> property = null;
                for (Map<String, Object> p : properties(pk)) if (p.get("code").equals(field.getKey())) property = p;
                if (property == null) return "no data point " + field.getKey();
                writes.add(new Object[]{property.get("id"), valueOf((String) property.get("dataType"), field.getValue())});
            }
        }
        DeviceStandIn device = DeviceStandIn.of(pk, dk);
        for (Object[] w : writes) device.change((Integer) w[0], w[1]);
        return null;
    }

    private static Object valueOf(String dataType, JsonElement value) {
        switch (dataType) {
            case "BOOL":
                return Boolean.parseBoolean(value.getAsString());
            case "INT":
            case "ENUM":
                return value.getAsLong();
            case "FLOAT":
            case "DOUBLE":
                return value.getAsDouble();
            case "STRUCT":
            case "ARRAY":
                return value.toString();
            default:
                return value.getAsString();
        }
    }

    // ------------------------------------------------------------------ catalogue

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> properties(String pk) {
        Map<String, Object> product = PRODUCTS.get(pk);
        if (product == null) return new ArrayList<>();
        return (List<Map<String, Object>>) ((Map<String, Object>) product.get("tsl")).get("properties");
    }

    @SafeVarargs
    private static Map<String, Object> product(String pk, String name, String description, Map<String, Object>... properties) {
        Map<String, Object> tsl = new LinkedHashMap<>();
        tsl.put("profile", Map.of("productKey", pk, "tslVersion", "1.0.0"));
        tsl.put("properties", List.of(properties));
        tsl.put("events", new ArrayList<>());
        tsl.put("services", new ArrayList<>());
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productKey", pk);
        product.put("productName", name);
        product.put("description", description);
        product.put("tsl", tsl);
        return product;
    }

    /** The device's current values of these data-point codes (comma-separated; null: all), as customizeTslInfo. */
    static Map<String, Object> businessAttributes(String pk, String dk, String codes) {
        List<Object> values = new ArrayList<>();
        DeviceStandIn device = DeviceStandIn.of(pk, dk);
        for (Map<String, Object> property : properties(pk)) {
            if (codes != null && !codes.isEmpty() && !("," + codes + ",").contains("," + property.get("code") + ",")) continue;
            Object value = device.value((Integer) property.get("id"));
            if (value == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("resourceCode", property.get("code"));
            item.put("resourceValce", value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value));
            item.put("dataType", property.get("dataType"));
            values.add(item);
        }
        return Map.of("customizeTslInfo", values);
    }

    /**
     * The values a new device of this product starts with, by data-point id, from its TSL: BOOL
     * false, INT the minimum (Long), FLOAT and DOUBLE the minimum (Double), ENUM the first value
     * (Long), TEXT "".
     */
    @SuppressWarnings("unchecked")
    public static Map<Integer, Object> initialValues(String pk) {
        Map<Integer, Object> values = new LinkedHashMap<>();
        for (Map<String, Object> p : properties(pk)) {
            Object specs = p.get("specs");
            switch ((String) p.get("dataType")) {
                case "BOOL":
                    values.put((Integer) p.get("id"), false);
                    break;
                case "INT":
                    values.put((Integer) p.get("id"), Long.parseLong((String) ((Map<String, Object>) specs).get("min")));
                    break;
                case "FLOAT":
                case "DOUBLE":
                    values.put((Integer) p.get("id"), Double.parseDouble((String) ((Map<String, Object>) specs).get("min")));
                    break;
                case "ENUM":
                    values.put((Integer) p.get("id"), Long.parseLong((String) ((List<Map<String, Object>>) specs).get(0).get("value")));
                    break;
                case "TEXT":
                    values.put((Integer) p.get("id"), "");
                    break;
                default:
                    break;
            }
        }
        return values;
    }

    private static Map<String, Object> property(int id, String code, String name, String dataType, String subType, Object specs) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("code", code);
        p.put("name", name);
        p.put("dataType", dataType);
        p.put("subType", subType);
        p.put("specs", specs);
        return p;
    }

    private static List<Object> boolSpecs() {
        return List.of(Map.of("dataType", "BOOL", "name", "off", "value", "false"),
                Map.of("dataType", "BOOL", "name", "on", "value", "true"));
    }

    private static Map<String, Object> numSpecs(String min, String max, String step, String unit) {
        return Map.of("min", min, "max", max, "step", step, "unit", unit);
    }

    // ------------------------------------------------------------------ helpers

    private interface DeviceAction {
        MockResponse run(FamilyEndpoints.Device device);
    }

    private interface ProductAction {
        MockResponse run(Map<String, Object> product);
    }

    private static MockResponse withDevice(String pk, String dk, UserEndpoints.User u, DeviceAction action) {
        if (pk == null || dk == null) return fail(UserEndpoints.MISSING_PARAMETER, "pk or dk missing");
        FamilyEndpoints.Device d = FamilyEndpoints.device(pk, dk);
        if (d == null) return fail(FamilyEndpoints.NO_SUCH, "no such device");
        if (!FamilyEndpoints.mayUse(d, u.uid)) return fail(FamilyEndpoints.NO_RIGHT, "not your device");
        return action.run(d);
    }

    private static MockResponse withProduct(String pk, ProductAction action) {
        if (pk == null) return fail(UserEndpoints.MISSING_PARAMETER, "pk missing");
        Map<String, Object> product = PRODUCTS.get(pk);
        if (product == null) return fail(FamilyEndpoints.NO_SUCH, "no such product");
        return action.run(product);
    }

    private static String text(JsonObject object, String name, String otherName) {
        JsonElement value = object.has(name) ? object.get(name) : object.get(otherName);
        return value == null ? null : value.getAsString();
    }
}
