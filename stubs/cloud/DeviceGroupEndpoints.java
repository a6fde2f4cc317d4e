// Stand-in for the IoT cloud's device-group API (api/DeviceApiUrls group paths used by DeviceServiceImpl: a user's named groups of devices, by dgid) and its gateway API (getGatewayDeviceChildList), kept in memory.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/**
 * Device groups: list (deviceGroupList, paged), create (addDeviceGroup: name), rename
 * (setDeviceGroup), delete (deleteDeviceGroup), the devices in a group (getGroupDeviceList) and
 * the user's devices not in it (getDeviceListByNotInDeviceGroup), adding and taking out devices
 * (addDeviceToGroup, deleteDeviceToGroup: dgid and a JSON list of productKey/deviceKey). A gateway's
 * sub-devices (getGatewayDeviceChildList: pk, dk) are the bound devices put under it with
 * {@link #putChild}. {@link #groups(String)} tells the tests a user's groups by name.
 */
public final class DeviceGroupEndpoints {
    static final int NO_SUCH_GROUP = 5120;

    private static final class Group {
        final String dgid = "dg" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String ownerUid;
        String name;
        final List<String> devices = new ArrayList<>();
    }

    private static final Map<String, Group> groups = new LinkedHashMap<>();
    /** Gateway "pk/dk" to its sub-devices' "pk/dk". */
    private static final Map<String, List<String>> children = new LinkedHashMap<>();

    private DeviceGroupEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/deviceGroupList", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (Group g : groups.values()) if (g.ownerUid.equals(u.uid)) list.add(Map.of("dgid", g.dgid, "name", g.name));
            return FamilyEndpoints.page(r, list);
        });
        userRoute("/enduserapi/addDeviceGroup", (r, u) -> {
            if (r.param("name") == null || r.param("name").isEmpty()) return fail(UserEndpoints.MISSING_PARAMETER, "name missing");
            Group g = new Group();
            g.ownerUid = u.uid;
            g.name = r.param("name");
            groups.put(g.dgid, g);
            return ok(Map.of("dgid", g.dgid));
        });
        userRoute("/enduserapi/setDeviceGroup", (r, u) -> withGroup(u, r.param("dgid"), g -> {
            if (r.param("name") != null) g.name = r.param("name");
            return ok(null);
        }));
        userRoute("/enduserapi/deleteDeviceGroup", (r, u) -> withGroup(u, r.param("dgid"), g -> {
            groups.remove(g.dgid);
            return ok(null);
        }));
        userRoute("/enduserapi/getGroupDeviceList", (r, u) -> withGroup(u, r.param("dgid"), g -> {
            List<Object> list = new ArrayList<>();
            for (Object item : FamilyEndpoints.userDevices(u.uid)) if (g.devices.contains(key(item))) list.add(item);
            return FamilyEndpoints.page(r, list);
        }));
        userRoute("/enduserapi/getDeviceListByNotInDeviceGroup", (r, u) -> withGroup(u, r.param("dgid"), g -> {
            List<Object> list = new ArrayList<>();
            for (Object item : FamilyEndpoints.userDevices(u.uid)) if (!g.devices.contains(key(item))) list.add(item);
            return FamilyEndpoints.page(r, list);
        }));
        userRoute("/enduserapi/addDeviceToGroup", (r, u) -> withGroup(u, r.param("dgid"), g -> {
            for (String k : keys(r)) if (!g.devices.contains(k)) g.devices.add(k);
            return ok(null);
        }));
        userRoute("/enduserapi/deleteDeviceToGroup", (r, u) -> withGroup(u, r.param("dgid"), g -> {
            g.devices.removeAll(keys(r));
            return ok(null);
        }));
        userRoute("/enduserapi/getGatewayDeviceChildList", (r, u) -> {
            FamilyEndpoints.Device gateway = FamilyEndpoints.device(r.param("pk"), r.param("dk"));
            if (gateway == null || !FamilyEndpoints.mayUse(gateway, u.uid)) return fail(FamilyEndpoints.NO_SUCH, "no such device");
            List<Object> list = new ArrayList<>();
            for (String k : children.getOrDefault(gateway.key(), new ArrayList<>())) {
                String[] pkdk = k.split("/");
                FamilyEndpoints.Device child = FamilyEndpoints.device(pkdk[0], pkdk[1]);
                if (child != null) list.add(FamilyEndpoints.deviceItem(child));
            }
            return FamilyEndpoints.page(r, list);
        });
    }

    /** Puts a bound device under a gateway as its sub-device. */
    public static void putChild(String gatewayPk, String gatewayDk, String pk, String dk) {
        synchronized (UserEndpoints.LOCK) {
            children.computeIfAbsent(gatewayPk + "/" + gatewayDk, k -> new ArrayList<>()).add(pk + "/" + dk);
        }
    }

    /** A user's (uid, phone or email) device groups: name to its devices' "pk/dk". */
    public static Map<String, List<String>> groups(String account) {
        synchronized (UserEndpoints.LOCK) {
            String uid = UserEndpoints.uidOf(account);
            Map<String, List<String>> named = new LinkedHashMap<>();
            for (Group g : groups.values()) if (g.ownerUid.equals(uid)) named.put(g.name, new ArrayList<>(g.devices));
            return named;
        }
    }

    /** Makes a device group for a user (as addDeviceGroup and addDeviceToGroup would); returns its dgid. */
    public static String putGroup(String account, String name, String... pkdk) {
        synchronized (UserEndpoints.LOCK) {
            Group g = new Group();
            g.ownerUid = UserEndpoints.uidOf(account);
            g.name = name;
            g.devices.addAll(List.of(pkdk));
            groups.put(g.dgid, g);
            return g.dgid;
        }
    }

    private interface GroupAction {
        MockResponse run(Group group);
    }

    private static MockResponse withGroup(UserEndpoints.User u, String dgid, GroupAction action) {
        Group g = dgid == null ? null : groups.get(dgid);
        if (g == null || !g.ownerUid.equals(u.uid)) return fail(NO_SUCH_GROUP, "no such group");
        return action.run(g);
    }

    @SuppressWarnings("unchecked")
    private static String key(Object item) {
        Map<String, Object> d = (Map<String, Object>) item;
        return d.get("productKey") + "/" + d.get("deviceKey");
    }

    /** The devices of the request's JSON list (the body, or its json parameter). */
    private static List<String> keys(CloudRequest r) {
        String json = r.body() == null || r.body().isEmpty() ? r.param("json") : r.body();
        List<String> keys = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            keys.add(e.getAsJsonObject().get("productKey").getAsString() + "/" + e.getAsJsonObject().get("deviceKey").getAsString());
        }
        return keys;
    }
}
