// Stand-in for the IoT cloud's family API (api/ApiEndpoints paths used by family/ApiService): families, rooms, members, invitations, family mode and the family / room / common-used device lists, kept in memory per user.
package cloud;

import com.google.gson.JsonArray;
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
 * Families of the stand-in cloud. A user's first family request makes a default family with the
 * user as creator (role 1) and family mode on. Roles: 1 creator, 2 administrator, 3 member; only
 * roles 1 and 2 change a family, its rooms and members, only the creator deletes it. Devices come
 * in through {@link #putDevice}: bound to a user and placed in a family and room. The family lists
 * also hold the family's groups (GroupEndpoints) when asked with isGroupDeviceShow, and the family
 * list of the user's current family the devices shared to the user and accepted (ShareEndpoints).
 * Error codes: 5000 missing parameter, 5001 unknown account, 5006 no such family / room / member,
 * 5007 no right, 5008 already a member.
 */
public final class FamilyEndpoints {

    static final int NO_SUCH = 5006;
    static final int NO_RIGHT = 5007;
    static final int ALREADY_MEMBER = 5008;

    static final class Family {
        final String fid = UUID.randomUUID().toString().replace("-", "");
        String name;
        String location;
        String coordinates;
        final long addTimeTs = System.currentTimeMillis();
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Room> rooms = new ArrayList<>();
        final List<String> commonUsed = new ArrayList<>();
    }

    static final class Member {
        String uid;
        String name;
        int role;
    }

    static final class Room {
        final String frid = UUID.randomUUID().toString().replace("-", "");
        String name;
    }

    static final class Invite {
        Family family;
        int role;
        String name;
    }

    static final class Device {
        String ownerUid;
        String pk;
        String dk;
        String name;
        String fid;
        String frid;
        boolean offline;
        Object quickOperationSettings;

        String key() {
            return pk + "/" + dk;
        }
    }

    /** Per user: family mode, current family. */
    static final class UserState {
        boolean familyMode = true;
        String currentFid;
    }

    private static final Map<String, Family> families = new LinkedHashMap<>();
    private static final Map<String, UserState> states = new HashMap<>();
    private static final Map<String, List<Invite>> invites = new HashMap<>();
    private static final List<Device> devices = new ArrayList<>();

    private FamilyEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/getFamilyModeConfig", (r, u) -> ok(Map.of("enabledFamilyMode", state(u).familyMode)));
        userRoute("/enduserapi/enabledFamilyMode", (r, u) -> {
            state(u).familyMode = Boolean.parseBoolean(r.param("enabled"));
            return ok(null);
        });
        userRoute("/enduserapi/enabledAutoSwitch", (r, u) -> ok(null));
        userRoute("/enduserapi/getFamilyList", FamilyEndpoints::familyList);
        userRoute("/enduserapi/addFamily", FamilyEndpoints::addFamily);
        userRoute("/enduserapi/setFamily", (r, u) -> withFamily(r, u, true, f -> {
            if (r.param("familyName") != null) f.name = r.param("familyName");
            if (r.param("familyLocation") != null) f.location = r.param("familyLocation");
            if (r.param("familyCoordinates") != null) f.coordinates = r.param("familyCoordinates");
            return ok(null);
        }));
        userRoute("/enduserapi/deleteFamily", (r, u) -> withFamily(r, u, true, f -> {
            if (f.members.get(u.uid).role != 1) return fail(NO_RIGHT, "only the creator deletes a family");
            families.remove(f.fid);
            devices.removeIf(d -> f.fid.equals(d.fid));
            return ok(null);
        }));
        userRoute("/enduserapi/getCurrentFamily", FamilyEndpoints::currentFamily);
        userRoute("/enduserapi/leaveFamily", (r, u) -> withFamily(r, u, false, f -> {
            if (f.members.get(u.uid).role == 1) return fail(NO_RIGHT, "the creator cannot leave");
            f.members.remove(u.uid);
            return ok(null);
        }));
        userRoute("/enduserapi/getFamilyRoomList", (r, u) -> withFamily(r, u, false, f -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < f.rooms.size(); i++) {
                list.add(Map.of("frid", f.rooms.get(i).frid, "roomName", f.rooms.get(i).name, "roomSort", i + 1));
            }
            return page(r, list);
        }));
        userRoute("/enduserapi/addFamilyRoom", (r, u) -> withFamily(r, u, true, f -> {
            if (UserEndpoints.isEmpty(r.param("roomName"))) return fail(UserEndpoints.MISSING_PARAMETER, "roomName missing");
            Room room = new Room();
            room.name = r.param("roomName");
            f.rooms.add(room);
            return ok(null);
        }));
        userRoute("/enduserapi/setFamilyRoom", (r, u) -> withRoom(u, r.param("frid"), (f, room) -> {
            room.name = r.param("roomName");
            return ok(null);
        }));
        userRoute("/enduserapi/deleteFamilyRoom", (r, u) -> {
            for (JsonElement frid : JsonParser.parseString(r.body()).getAsJsonArray()) {
                MockResponse refused = withRoom(u, frid.getAsString(), (f, room) -> {
                    f.rooms.remove(room);
                    for (Device d : devices) if (room.frid.equals(d.frid)) d.frid = null;
                    return null;
                });
                if (refused != null) return refused;
            }
            return ok(null);
        });
        userRoute("/enduserapi/setFamilyRoomSort", (r, u) -> {
            for (JsonElement e : JsonParser.parseString(r.body()).getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                int sort = entry.get("roomSort").getAsInt();
                MockResponse refused = withRoom(u, entry.get("frid").getAsString(), (f, room) -> {
                    f.rooms.remove(room);
                    f.rooms.add(Math.max(0, Math.min(sort - 1, f.rooms.size())), room);
                    return null;
                });
                if (refused != null) return refused;
            }
            return ok(null);
        });
        userRoute("/enduserapi/addDeviceInFamilyRoom", FamilyEndpoints::addDevicesToRoom);
        userRoute("/enduserapi/getFamilyMemberList", (r, u) -> withFamily(r, u, false, f -> {
            List<Object> list = new ArrayList<>();
            for (Member m : f.members.values()) {
                Map<String, Object> info = UserEndpoints.infoOf(m.uid);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", m.uid);
                item.put("memberName", m.name);
                item.put("memberRole", m.role);
                item.put("phone", info.get("phone"));
                item.put("email", info.get("email"));
                item.put("headimg", info.get("headimg"));
                list.add(item);
            }
            return page(r, list);
        }));
        userRoute("/enduserapi/inviteFamilyMember", (r, u) -> withFamily(r, u, true, f -> {
            String account = r.param("phone") != null ? r.param("phone") : r.param("email");
            String uid = UserEndpoints.uidOf(account);
            if (uid == null) return fail(UserEndpoints.NOT_REGISTERED, "account not registered");
            if (f.members.containsKey(uid)) return fail(ALREADY_MEMBER, "already a member");
            Invite invite = new Invite();
            invite.family = f;
            invite.role = Integer.parseInt(r.param("memberRole"));
            invite.name = r.param("memberName");
            invites.computeIfAbsent(uid, k -> new ArrayList<>()).add(invite);
            return ok(null);
        }));
        userRoute("/enduserapi/getFamilyInviteList", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (Invite i : invites.getOrDefault(u.uid, new ArrayList<>())) {
                Map<String, Object> item = familyItem(i.family, null);
                item.put("memberRole", i.role);
                list.add(item);
            }
            return page(r, list);
        });
        userRoute("/enduserapi/familyMemberInviteHandle", (r, u) -> {
            List<Invite> mine = invites.getOrDefault(u.uid, new ArrayList<>());
            for (Invite i : mine) {
                if (i.family.fid.equals(r.param("fid"))) {
                    mine.remove(i);
                    if ("1".equals(r.param("decide")) && families.containsKey(i.family.fid)) {
                        addMember(i.family, u.uid, i.name, i.role);
                    }
                    return ok(null);
                }
            }
            return fail(NO_SUCH, "no such invitation");
        });
        userRoute("/enduserapi/setFamilyMemberRole", (r, u) -> withMember(r, u, m -> {
            m.role = Integer.parseInt(r.param("memberRole"));
            return ok(null);
        }));
        userRoute("/enduserapi/setFamilyMemberName", (r, u) -> withMember(r, u, m -> {
            m.name = r.param("memberName");
            return ok(null);
        }));
        userRoute("/enduserapi/deleteFamilyMember", (r, u) -> withFamily(r, u, true, f -> {
            Member m = f.members.get(r.param("memberUid"));
            if (m == null) return fail(NO_SUCH, "no such member");
            if (m.role <= f.members.get(u.uid).role) return fail(NO_RIGHT, "no right");
            f.members.remove(m.uid);
            return ok(null);
        }));
        userRoute("/enduserapi/getFamilyDeviceList", (r, u) -> withFamily(r, u, false, f -> {
            String name = r.param("deviceName");
            List<Object> list = deviceItems(f, d -> f.fid.equals(d.fid) && (UserEndpoints.isEmpty(name) || d.name.contains(name)));
            if (f == current(u.uid)) {
                for (Object o : ShareEndpoints.sharedDevices(u.uid)) {
                    @SuppressWarnings("unchecked") Map<String, Object> shared = (Map<String, Object>) o;
                    shared.put("fid", f.fid);
                    if (UserEndpoints.isEmpty(name) || ((String) shared.get("deviceName")).contains(name)) list.add(shared);
                }
            }
            return page(r, withGroups(r, f, list, g -> UserEndpoints.isEmpty(name) || g.name.contains(name)));
        }));
        userRoute("/enduserapi/getFamilyRoomDeviceList", (r, u) -> withRoom(u, r.param("frid"), (f, room) ->
                page(r, withGroups(r, f, deviceItems(f, d -> room.frid.equals(d.frid)), g -> room.frid.equals(g.frid)))));
        userRoute("/enduserapi/getCommonUsedDeviceList", (r, u) -> withFamily(r, u, false, f ->
                page(r, withGroups(r, f, deviceItems(f, d -> f.fid.equals(d.fid) && f.commonUsed.contains(d.key())), g -> g.commonUsed))));
        userRoute("/enduserapi/addCommonUsedDevice", (r, u) -> commonUsed(r, u, true));
        userRoute("/enduserapi/deleteCommonUsedDevice", (r, u) -> commonUsed(r, u, false));
    }

    /**
     * Binds a device to a user (uid, phone or email) and puts it into family fid (null: the
     * user's current family) and room frid (null: no room). Returns the family's fid.
     */
    public static String putDevice(String uidOrAccount, String pk, String dk, String name, String fid, String frid) {
        synchronized (UserEndpoints.LOCK) {
            String uid = UserEndpoints.uidOf(uidOrAccount);
            if (uid == null) throw new IllegalArgumentException("no such user: " + uidOrAccount);
            Family family = fid != null ? families.get(fid) : current(uid);
            devices.removeIf(d -> d.pk.equals(pk) && d.dk.equals(dk));
            Device d = new Device();
            d.ownerUid = uid;
            d.pk = pk;
            d.dk = dk;
            d.name = name;
            d.fid = family.fid;
            d.frid = frid;
            devices.add(d);
            return family.fid;
        }
    }

    /** Marks a bound device online or offline, as the device lists answer it (tests). */
    public static void setOnline(String pk, String dk, boolean online) {
        synchronized (UserEndpoints.LOCK) {
            device(pk, dk).offline = !online;
        }
    }

    /** Sets the quick controls (quickSwitch, commonFunctions as JSON) the device lists answer for a device (tests). */
    public static void setQuickOperations(String pk, String dk, String json) {
        synchronized (UserEndpoints.LOCK) {
            device(pk, dk).quickOperationSettings = JsonParser.parseString(json);
        }
    }

    /** The bound device of these keys, or null (DeviceEndpoints). */
    static Device device(String pk, String dk) {
        for (Device d : devices) if (d.pk.equals(pk) && d.dk.equals(dk)) return d;
        return null;
    }

    /** Unbinds a device (DeviceEndpoints). */
    static void removeDevice(Device device) {
        devices.remove(device);
        for (Family f : families.values()) f.commonUsed.remove(device.key());
    }

    /** Whether uid owns the device or is a member of its family (DeviceEndpoints). */
    static boolean mayUse(Device d, String uid) {
        Family f = families.get(d.fid);
        return d.ownerUid.equals(uid) || (f != null && f.members.containsKey(uid));
    }

    /** A device as the device lists answer it (DeviceEndpoints). */
    static Map<String, Object> deviceItem(Device d) {
        return deviceItem(families.get(d.fid), d);
    }

    /** A user's bound devices, as the user device list answers them. */
    static List<Object> userDevices(String uid) {
        List<Object> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.ownerUid.equals(uid)) list.add(deviceItem(families.get(d.fid), d));
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    private interface FamilyAction {
        MockResponse run(Family family);
    }

    private interface RoomAction {
        MockResponse run(Family family, Room room);
    }

    private interface MemberAction {
        MockResponse run(Member member);
    }

    private interface DeviceFilter {
        boolean test(Device device);
    }

    private interface GroupFilter {
        boolean test(GroupEndpoints.Group group);
    }

    private static UserState state(UserEndpoints.User user) {
        return state(user.uid);
    }

    private static UserState state(String uid) {
        UserState state = states.get(uid);
        if (state == null) {
            state = new UserState();
            states.put(uid, state);
            Family family = new Family();
            family.name = "My Home";
            families.put(family.fid, family);
            addMember(family, uid, null, 1);
            state.currentFid = family.fid;
        }
        return state;
    }

    private static void addMember(Family family, String uid, String name, int role) {
        Member m = new Member();
        m.uid = uid;
        Map<String, Object> info = UserEndpoints.infoOf(uid);
        m.name = name != null ? name : (String) (info.get("nikeName") != null ? info.get("nikeName")
                : info.get("phone") != null ? info.get("phone") : info.get("email"));
        m.role = role;
        family.members.put(uid, m);
    }

    private static List<Family> familiesOf(String uid) {
        state(uid);
        List<Family> list = new ArrayList<>();
        for (Family f : families.values()) {
            if (f.members.containsKey(uid)) list.add(f);
        }
        return list;
    }

    /** The user's current family; the first one when the current one is gone. */
    private static Family current(String uid) {
        UserState state = state(uid);
        Family family = families.get(state.currentFid);
        if (family == null || !family.members.containsKey(uid)) {
            List<Family> mine = familiesOf(uid);
            family = mine.isEmpty() ? null : mine.get(0);
            state.currentFid = family == null ? null : family.fid;
        }
        return family;
    }

    private static Map<String, Object> familyItem(Family f, String uid) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("fid", f.fid);
        item.put("familyName", f.name);
        item.put("familyLocation", f.location);
        item.put("familyCoordinates", f.coordinates);
        item.put("addTime", String.valueOf(f.addTimeTs));
        item.put("addTimeTs", f.addTimeTs);
        if (uid != null) item.put("memberRole", f.members.get(uid).role);
        return item;
    }

    private static MockResponse familyList(CloudRequest r, UserEndpoints.User u) {
        String roles = r.param("role");
        List<Object> list = new ArrayList<>();
        for (Family f : familiesOf(u.uid)) {
            if (UserEndpoints.isEmpty(roles) || ("," + roles + ",").contains("," + f.members.get(u.uid).role + ",")) {
                list.add(familyItem(f, u.uid));
            }
        }
        return page(r, list);
    }

    private static MockResponse addFamily(CloudRequest r, UserEndpoints.User u) {
        if (UserEndpoints.isEmpty(r.param("familyName"))) return fail(UserEndpoints.MISSING_PARAMETER, "familyName missing");
        state(u);
        Family f = new Family();
        f.name = r.param("familyName");
        f.location = r.param("familyLocation");
        f.coordinates = r.param("familyCoordinates");
        if (r.param("familyRoomList") != null) {
            for (JsonElement name : JsonParser.parseString(r.param("familyRoomList")).getAsJsonArray()) {
                Room room = new Room();
                room.name = name.getAsString();
                f.rooms.add(room);
            }
        }
        families.put(f.fid, f);
        addMember(f, u.uid, null, 1);
        return ok(null);
    }

    private static MockResponse currentFamily(CloudRequest r, UserEndpoints.User u) {
        String fid = r.param("fid");
        if (fid != null) {
            Family f = families.get(fid);
            if (f == null || !f.members.containsKey(u.uid)) return fail(NO_SUCH, "no such family");
            state(u).currentFid = fid;
        }
        Family f = current(u.uid);
        if (f == null) return fail(NO_SUCH, "no family");
        return ok(familyItem(f, u.uid));
    }

    private static MockResponse withFamily(CloudRequest r, UserEndpoints.User u, boolean change, FamilyAction action) {
        state(u);
        Family f = families.get(r.param("fid"));
        if (f == null || !f.members.containsKey(u.uid)) return fail(NO_SUCH, "no such family");
        if (change && f.members.get(u.uid).role == 3) return fail(NO_RIGHT, "no right");
        return action.run(f);
    }

    /** Runs the action on room frid of a family where the user may change rooms; null when it ran. */
    private static MockResponse withRoom(UserEndpoints.User u, String frid, RoomAction action) {
        for (Family f : familiesOf(u.uid)) {
            for (Room room : f.rooms) {
                if (room.frid.equals(frid)) {
                    return action.run(f, room);
                }
            }
        }
        return fail(NO_SUCH, "no such room");
    }

    private static MockResponse withMember(CloudRequest r, UserEndpoints.User u, MemberAction action) {
        return withFamily(r, u, true, f -> {
            Member m = f.members.get(r.param("memberUid"));
            if (m == null) return fail(NO_SUCH, "no such member");
            return action.run(m);
        });
    }

    private static MockResponse addDevicesToRoom(CloudRequest r, UserEndpoints.User u) {
        List<Object> success = new ArrayList<>();
        List<Object> failure = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.body()).getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            String pk = entry.get("pk").getAsString();
            String dk = entry.get("dk").getAsString();
            String newFrid = entry.get("newFrid").getAsString();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pk", pk);
            item.put("dk", dk);
            item.put("newFrid", newFrid);
            Device device = null;
            for (Device d : devices) if (d.pk.equals(pk) && d.dk.equals(dk)) device = d;
            Device found = device;
            MockResponse refused = device == null ? fail(NO_SUCH, "no such device") : withRoom(u, newFrid, (f, room) -> {
                found.fid = f.fid;
                found.frid = room.frid;
                return null;
            });
            if (refused == null) {
                success.add(item);
            } else {
                item.put("code", NO_SUCH);
                item.put("msg", "no such device or room");
                failure.add(item);
            }
        }
        return ok(Map.of("successList", success, "failureList", failure));
    }

    private static MockResponse commonUsed(CloudRequest r, UserEndpoints.User u, boolean add) {
        return withFamily(r, u, false, f -> {
            List<Object> success = new ArrayList<>();
            JsonArray list = JsonParser.parseString(r.param("deviceList")).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject d = e.getAsJsonObject();
                String pk = (d.has("productKey") ? d.get("productKey") : d.get("pk")).getAsString();
                String dk = (d.has("deviceKey") ? d.get("deviceKey") : d.get("dk")).getAsString();
                f.commonUsed.remove(pk + "/" + dk);
                if (add) f.commonUsed.add(pk + "/" + dk);
                success.add(Map.of("productKey", pk, "deviceKey", dk));
            }
            return ok(Map.of("successList", success, "failureList", new ArrayList<>()));
        });
    }

    private static List<Object> deviceItems(Family f, DeviceFilter filter) {
        List<Object> list = new ArrayList<>();
        for (Device d : devices) {
            if (filter.test(d)) list.add(deviceItem(f, d));
        }
        return list;
    }

    /** The list with the family's groups that pass the filter, when the request shows groups (isGroupDeviceShow). */
    private static List<Object> withGroups(CloudRequest r, Family f, List<Object> list, GroupFilter filter) {
        if (!"true".equals(r.param("isGroupDeviceShow"))) return list;
        for (GroupEndpoints.Group g : GroupEndpoints.all()) {
            if (!f.fid.equals(g.fid) || !filter.test(g)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("productKey", g.members.get(0).get("productKey"));
            item.put("deviceKey", g.gdid);
            item.put("gdid", g.gdid);
            item.put("deviceName", g.name);
            item.put("ownerUid", g.ownerUid);
            item.put("onlineStatus", GroupEndpoints.onlineStatus(g));
            item.put("groupDeviceDeviceNum", g.members.size());
            item.put("fid", g.fid);
            item.put("frid", g.frid);
            for (Room room : f.rooms) if (room.frid.equals(g.frid)) item.put("roomName", room.name);
            item.put("commonUsed", g.commonUsed);
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> deviceItem(Family f, Device d) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("productKey", d.pk);
        item.put("deviceKey", d.dk);
        item.put("deviceName", d.name);
        Map<String, Object> product = DeviceEndpoints.PRODUCTS.get(d.pk);
        item.put("productName", product == null ? null : product.get("productName"));
        item.put("ownerUid", d.ownerUid);
        item.put("onlineStatus", d.offline ? 0 : 1);
        item.put("capabilitiesBitmask", 1);
        item.put("fid", d.fid);
        item.put("frid", d.frid);
        String roomName = null;
        if (f != null) {
            for (Room room : f.rooms) if (room.frid.equals(d.frid)) roomName = room.name;
        }
        item.put("roomName", roomName);
        item.put("commonUsed", f != null && f.commonUsed.contains(d.key()));
        if (d.quickOperationSettings != null) item.put("quickOperationSettings", d.quickOperationSettings);
        VerifyEndpoints.describe(d.pk, d.dk, item);
        return item;
    }

    static MockResponse page(CloudRequest r, List<Object> all) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int size = r.param("pageSize") == null ? Math.max(1, all.size()) : Integer.parseInt(r.param("pageSize"));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, to)));
        data.put("total", all.size());
        data.put("pageNum", page);
        data.put("pageSize", size);
        data.put("pages", (all.size() + size - 1) / size);
        return ok(data);
    }
}
