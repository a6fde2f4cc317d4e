// Stand-in for the IoT cloud's group-device API (sdk/group/repository/GroupApiUrls): groups made of a user's bound devices, kept in memory; a group's data-point writes set the data points of every member on its stand-in device.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import device.DeviceStandIn;
import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.CloudServer.text;
import static cloud.UserEndpoints.userRoute;

/**
 * Create (addGroupDevice: at least two of the user's devices; with a gdid it sets that group's
 * members), candidates (groupDeviceOptionalDeviceList, paged), the check of devices for a group
 * (groupDeviceToBeAdded), read (groupDeviceInfo; online when a member is), the group's values (groupDevicePropertyValue: its
 * first member's), rename and
 * move (setGroupDeviceBasics), common-used and dissolve (batchAddCommonGroupDevice,
 * batchDeleteGroupDevice), and control (controlDevicesByGroupDevice: gdid and dps [{id, value}]).
 * {@link #groups()} and {@link #members(String)} tell the tests which groups exist and hold what.
 */
public final class GroupEndpoints {
    /**
     * Serves the group-device routes from an in-memory map of groups keyed by gdid, each owned by
     * one user and holding member device maps taken from that user's bound devices. register()
     * binds the routes; each handler parses the JSON body, finds the group through withGroup or
     * batch, where an unknown gdid or another user's group gives NO_SUCH_GROUP, and answers
     * through ok or fail. Creating or updating a group fails with TOO_FEW_DEVICES when fewer than
     * two listed devices are the user's, and a control request writes each listed data point to
     * the device of every member.
     */
    static final int TOO_FEW_DEVICES = 5101;
    static final int NO_SUCH_GROUP = 5102;
    static final int NOT_YOUR_DEVICE = 5103;

    static final class Group {
        final String gdid = "gd" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String ownerUid;
        String name;
        String fid;
        String frid;
        boolean commonUsed;
        final List<Map<String, Object>> members = new ArrayList<>();
    }

    private static final Map<String, Group> groups = new LinkedHashMap<>();

    private GroupEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/addGroupDevice", GroupEndpoints::create);
        userRoute("/enduserapi/groupDeviceOptionalDeviceList", GroupEndpoints::optional);
        userRoute("/enduserapi/groupDeviceToBeAdded", GroupEndpoints::check);
        userRoute("/enduserapi/groupDevicePropertyValue", (r, u) -> withGroup(u, r.param("gdid"), g -> ok(
                DeviceEndpoints.businessAttributes((String) g.members.get(0).get("productKey"),
                        (String) g.members.get(0).get("deviceKey"), r.param("codeList")))));
        userRoute("/enduserapi/groupDeviceInfo", (r, u) -> withGroup(u, r.param("gdid"), g -> ok(info(g))));
        userRoute("/enduserapi/setGroupDeviceBasics", (r, u) -> withGroup(u, json(r).get("gdid").getAsString(), g -> {
            JsonObject body = json(r);
            g.name = text(body, "groupDeviceName", g.name);
            g.fid = text(body, "fid", g.fid);
            g.frid = text(body, "frid", g.frid);
            return ok(null);
        }));
        userRoute("/enduserapi/batchAddCommonGroupDevice", (r, u) -> batch(r, u, g -> g.commonUsed = json(r).get("isCommonUsed").getAsBoolean()));
        userRoute("/enduserapi/batchDeleteGroupDevice", (r, u) -> batch(r, u, g -> groups.remove(g.gdid)));
        userRoute("/enduserapi/controlDevicesByGroupDevice", (r, u) -> {
            JsonObject body = json(r);
            return withGroup(u, body.get("gdid").getAsString(), g -> {
                for (JsonElement dp : body.getAsJsonArray("dps")) {
                    JsonObject point = dp.getAsJsonObject();
                    for (Map<String, Object> m : g.members) {
                        DeviceStandIn.of((String) m.get("productKey"), (String) m.get("deviceKey"))
                                .change(point.get("id").getAsInt(), value(point.get("value")));
                    }
                }
                return ok(null);
            });
        });
    }

    /** The gdids of the groups that exist now. */
    public static List<String> groups() {
        synchronized (UserEndpoints.LOCK) {
            return new ArrayList<>(groups.keySet());
        }
    }

    /** The groups that exist now (FamilyEndpoints lists a family's groups). */
    static java.util.Collection<Group> all() {
        return groups.values();
    }

    /** 1 when a member of the group is online, else 0. */
    static int onlineStatus(Group g) {
        for (Map<String, Object> m : g.members) {
            FamilyEndpoints.Device d = FamilyEndpoints.device((String) m.get("productKey"), (String) m.get("deviceKey"));
            if (d != null && !d.offline) return 1;
        }
        return 0;
    }

    /** The user's devices by "productKey/deviceKey". */
    private static Map<String, Map<String, Object>> own(UserEndpoints.User u) {
        Map<String, Map<String, Object>> own = new LinkedHashMap<>();
        for (Object item : FamilyEndpoints.userDevices(u.uid)) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) item;
            own.put(d.get("productKey") + "/" + d.get("deviceKey"), d);
        }
        return own;
    }

    private static String key(JsonElement e) {
        JsonObject d = e.getAsJsonObject();
        return d.get("productKey").getAsString() + "/" + d.get("deviceKey").getAsString();
    }

    /** A page (page, pageSize) of the user's devices that are not in deviceList (the selection), each with code 200. */
    private static MockResponse optional(CloudRequest r, UserEndpoints.User u) {
        JsonObject body = json(r);
        Map<String, Map<String, Object>> own = own(u);
        for (JsonElement e : body.getAsJsonArray("deviceList")) own.remove(key(e));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> d : own.values()) {
            Map<String, Object> item = new LinkedHashMap<>(d);
            item.put("code", 200);
            all.add(item);
        }
        int page = body.get("page").getAsInt();
        int size = body.get("pageSize").getAsInt();
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        data.put("total", all.size());
        data.put("pageNum", page);
        data.put("pageSize", size);
        data.put("pages", (all.size() + size - 1) / size);
        return ok(data);
    }

    /** Each device of deviceList with code 200 when it is the user's, else NOT_YOUR_DEVICE. */
    private static MockResponse check(CloudRequest r, UserEndpoints.User u) {
        Map<String, Map<String, Object>> own = own(u);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : json(r).getAsJsonArray("deviceList")) {
            Map<String, Object> d = own.get(key(e));
            Map<String, Object> item = d == null ? new LinkedHashMap<>() : new LinkedHashMap<>(d);
            item.put("productKey", e.getAsJsonObject().get("productKey").getAsString());
            item.put("deviceKey", e.getAsJsonObject().get("deviceKey").getAsString());
            item.put("code", d == null ? NOT_YOUR_DEVICE : 200);
            item.put("msg", d == null ? "not your device" : "");
            list.add(item);
        }
        return ok(list);
    }

    /** addGroupDevice with a gdid: the group's members become the user's devices of deviceList (at least two). */
    private static MockResponse update(CloudRequest r, UserEndpoints.User u, JsonObject body) {
        return withGroup(u, body.get("gdid").getAsString(), g -> {
            Map<String, Map<String, Object>> own = own(u);
            List<Map<String, Object>> members = new ArrayList<>();
            List<Map<String, Object>> failList = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("deviceList")) {
                Map<String, Object> d = own.get(key(e));
                if (d != null) {
                    members.add(d);
                } else {
                    Map<String, Object> failed = new LinkedHashMap<>();
                    failed.put("deviceName", e.getAsJsonObject().get("deviceKey").getAsString());
                    failed.put("msg", "not your device");
                    failList.add(failed);
                }
            }
            if (members.size() < 2) return fail(TOO_FEW_DEVICES, "a group needs at least two devices");
            g.members.clear();
            g.members.addAll(members);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("failList", failList);
            result.put("groupDeviceInfo", info(g));
            return ok(result);
        });
    }

    /** The members of a group (productKey/deviceKey), for the tests. */
    public static List<String> members(String gdid) {
        synchronized (UserEndpoints.LOCK) {
            List<String> keys = new ArrayList<>();
            for (Map<String, Object> m : groups.get(gdid).members) keys.add(m.get("productKey") + "/" + m.get("deviceKey"));
            return keys;
        }
    }

    private static MockResponse create(CloudRequest r, UserEndpoints.User u) {
        JsonObject body = json(r);
        if (body.has("gdid") && !body.get("gdid").isJsonNull()) return update(r, u, body);
        Map<String, Map<String, Object>> own = own(u);
        Group g = new Group();
        List<Map<String, Object>> failList = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("deviceList")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> device = own.get(d.get("productKey").getAsString() + "/" + d.get("deviceKey").getAsString());
            if (device != null) {
                g.members.add(device);
            } else {
                Map<String, Object> failed = new LinkedHashMap<>();
                failed.put("productKey", d.get("productKey").getAsString());
                failed.put("deviceKey", d.get("deviceKey").getAsString());
                failed.put("deviceName", d.get("deviceKey").getAsString());
                failed.put("msg", "not your device");
                failList.add(failed);
            }
        }
        if (g.members.size() < 2) return fail(TOO_FEW_DEVICES, "a group needs at least two devices");
        g.ownerUid = u.uid;
        g.name = text(body, "groupDeviceName", "");
        if (g.name.isEmpty()) g.name = "Group " + (groups.size() + 1);
        g.fid = text(body, "fid", null);
        g.frid = text(body, "frid", null);
        g.commonUsed = body.has("isCommonUsed") && body.get("isCommonUsed").getAsBoolean();
        groups.put(g.gdid, g);
        Map<String, Object> groupDevice = new LinkedHashMap<>();
        groupDevice.put("gdid", g.gdid);
        groupDevice.put("deviceName", g.name);
        groupDevice.put("fid", g.fid);
        groupDevice.put("frid", g.frid);
        groupDevice.put("onlineStatus", 1);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("failList", failList);
        result.put("groupDeviceInfo", groupDevice);
        return ok(result);
    }

    private static Map<String, Object> info(Group g) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gdid", g.gdid);
        info.put("fid", g.fid);
        info.put("frid", g.frid);
        info.put("deviceName", g.name);
        info.put("commonUsed", g.commonUsed);
        info.put("groupDeviceDeviceNum", g.members.size());
        info.put("onlineStatus", onlineStatus(g));
        info.put("deviceList", g.members);
        return info;
    }

    private interface GroupAction {
        MockResponse run(Group group);
    }

    private interface BatchAction {
        void run(Group group);
    }

    private static MockResponse withGroup(UserEndpoints.User u, String gdid, GroupAction action) {
        Group g = gdid == null ? null : groups.get(gdid);
        if (g == null || !g.ownerUid.equals(u.uid)) return fail(NO_SUCH_GROUP, "no such group");
        return action.run(g);
    }

    /** Applies the action to each of the user's groups in gdidList; answers successList and failList. */
    private static MockResponse batch(CloudRequest r, UserEndpoints.User u, BatchAction action) {
        List<Map<String, Object>> success = new ArrayList<>();
        List<Map<String, Object>> failed = new ArrayList<>();
        for (JsonElement e : json(r).getAsJsonArray("gdidList")) {
            String gdid = e.getAsString();
            Group g = groups.get(gdid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gdid", gdid);
            if (g != null && g.ownerUid.equals(u.uid)) {
                action.run(g);
                success.add(item);
            } else {
                item.put("code", NO_SUCH_GROUP);
                item.put("msg", "no such group");
                failed.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("successList", success);
        result.put("failList", failed);
        return ok(result);
    }

    private static JsonObject json(CloudRequest r) {
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    /** A JSON value as the stand-in device keeps it: Boolean, Long, Double or String. */
    private static Object value(JsonElement v) {
        if (v.getAsJsonPrimitive().isBoolean()) return v.getAsBoolean();
        if (v.getAsJsonPrimitive().isNumber()) {
            double d = v.getAsDouble();
            return d == Math.rint(d) ? (Object) v.getAsLong() : (Object) d;
        }
        return v.getAsString();
    }
}
