// Stand-in for the IoT cloud's device sharing API (api/DeviceApiUrls share paths): share codes, shares to accounts, accepting, the owner's share lists, cancelling, permission codes and expiry, kept in memory.
package cloud;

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
 * Device shares. The owner makes a share code for a bound device (shareInfo; a dgid instead of
 * pk/dk makes a group device share) and may address it to an account (shareByUid); the receiver
 * accepts it by its code (shareDevice) and from then on the device is in the receiver's user
 * device list, until the owner or the receiver cancels the share. The code of a share addressed
 * to an account stands in for the message that tells the receiver: tests read it with
 * {@link #pendingShareCode}. Error codes: 5000 missing parameter, 5001 account not registered,
 * 5006 no such device / share, 5007 no right, 5009 sharing to oneself, 5010 share code expired.
 */
public final class ShareEndpoints {

    static final int SELF_SHARE = 5009;
    static final int EXPIRED = 5010;

    static final class Share {
        final String code = UUID.randomUUID().toString().replace("-", "");
        final long shareTime = System.currentTimeMillis();
        String ownerUid;
        String pk;
        String dk;
        String dgid;
        String receiverUid;
        String deviceName;
        boolean accepted;
        long acceptingExpireAt;
        long sharingExpireAt;
        String permCode;
    }

    private static final List<Share> shares = new ArrayList<>();

    private ShareEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/shareInfo", ShareEndpoints::shareInfo);
        userRoute("/enduserapi/shareByUid", (r, u) -> withOwnShare(r, u, s -> {
            String uid = UserEndpoints.uidOf(r.param("account"));
            if (uid == null) return fail(UserEndpoints.NOT_REGISTERED, "account not registered");
            if (uid.equals(u.uid)) return fail(SELF_SHARE, "cannot share to yourself");
            s.receiverUid = uid;
            return ok(null);
        }));
        userRoute("/enduserapi/shareDevice", ShareEndpoints::accept);
        userRoute("/enduserapi/acceptDeviceGroupShare", ShareEndpoints::accept);
        userRoute("/enduserapi/deviceShareUserList", (r, u) -> shareUsers(u, s -> s.dgid == null
                && s.pk.equals(r.param("pk")) && s.dk.equals(r.param("dk"))));
        userRoute("/enduserapi/deviceGroupShareUserList", (r, u) -> shareUsers(u, s -> s.dgid != null
                && s.dgid.equals(r.param("dgid"))));
        userRoute("/enduserapi/ownerUserUnshareDevice", (r, u) -> withOwnShare(r, u, s -> {
            shares.remove(s);
            return ok(null);
        }));
        userRoute("/enduserapi/owerUserUnshare", (r, u) -> withOwnShare(r, u, s -> {
            shares.remove(s);
            return ok(null);
        }));
        userRoute("/enduserapi/shareUserUnshareDevice", ShareEndpoints::receiverUnshare);
        userRoute("/enduserapi/shareUserUnshare", ShareEndpoints::receiverUnshare);
        userRoute("/enduserapi/setSharePermCode", (r, u) -> withOwnShare(r, u, s -> {
            s.permCode = r.param("permCode");
            return ok(null);
        }));
        userRoute("/enduserapi/setShareTime", (r, u) -> withOwnShare(r, u, s -> {
            s.sharingExpireAt = Long.parseLong(r.param("sharingExpireAt"));
            return ok(null);
        }));
    }

    /** The code of the latest share addressed to an account (uid, phone or e-mail) and not yet accepted, or null. */
    public static String pendingShareCode(String account) {
        synchronized (UserEndpoints.LOCK) {
            String uid = UserEndpoints.uidOf(account);
            for (int i = shares.size() - 1; i >= 0; i--) {
                Share s = shares.get(i);
                if (!s.accepted && s.receiverUid != null && s.receiverUid.equals(uid)) return s.code;
            }
            return null;
        }
    }

    /** The devices shared with uid and accepted, as the user device list answers them. */
    static List<Object> sharedDevices(String uid) {
        List<Object> list = new ArrayList<>();
        for (Share s : shares) {
            if (!s.accepted || s.dgid != null || !uid.equals(s.receiverUid)) continue;
            Map<String, Object> item = ownedDevice(s.ownerUid, s.pk, s.dk);
            if (item == null) continue;
            if (s.deviceName != null) item.put("deviceName", s.deviceName);
            item.put("shareCode", s.code);
            item.put("shared", true);
            item.put("fid", null);
            item.put("frid", null);
            item.put("roomName", null);
            list.add(item);
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    private interface ShareAction {
        MockResponse run(Share share);
    }

    private interface ShareFilter {
        boolean test(Share share);
    }

    /** Device pk/dk bound to uid, as the device lists answer it, or null. */
    private static Map<String, Object> ownedDevice(String uid, String pk, String dk) {
        FamilyEndpoints.Device d = FamilyEndpoints.device(pk, dk);
        return d == null || !d.ownerUid.equals(uid) ? null : FamilyEndpoints.deviceItem(d);
    }

    private static Share find(String code) {
        for (Share s : shares) if (s.code.equals(code)) return s;
        return null;
    }

    private static MockResponse withOwnShare(CloudRequest r, UserEndpoints.User u, ShareAction action) {
        if (UserEndpoints.isEmpty(r.param("shareCode"))) return fail(UserEndpoints.MISSING_PARAMETER, "shareCode missing");
        Share s = find(r.param("shareCode"));
        if (s == null) return fail(FamilyEndpoints.NO_SUCH, "no such share");
        if (!s.ownerUid.equals(u.uid)) return fail(FamilyEndpoints.NO_RIGHT, "not the owner of the share");
        return action.run(s);
    }

    private static MockResponse shareInfo(CloudRequest r, UserEndpoints.User u) {
        Share s = new Share();
        s.ownerUid = u.uid;
        if (r.param("dgid") != null) {
            s.dgid = r.param("dgid");
        } else {
            if (UserEndpoints.isEmpty(r.param("pk")) || UserEndpoints.isEmpty(r.param("dk"))) return fail(UserEndpoints.MISSING_PARAMETER, "pk or dk missing");
            if (ownedDevice(u.uid, r.param("pk"), r.param("dk")) == null) {
                return fail(FamilyEndpoints.NO_SUCH, "no such device");
            }
            s.pk = r.param("pk");
            s.dk = r.param("dk");
        }
        s.acceptingExpireAt = parseLong(r.param("acceptingExpireAt"));
        s.sharingExpireAt = parseLong(r.param("sharingExpireAt"));
        shares.add(s);
        return ok(s.code);
    }

    private static MockResponse accept(CloudRequest r, UserEndpoints.User u) {
        Share s = find(r.param("shareCode"));
        if (s == null) return fail(FamilyEndpoints.NO_SUCH, "no such share");
        if (s.ownerUid.equals(u.uid)) return fail(SELF_SHARE, "cannot share to yourself");
        if (s.receiverUid != null && !s.receiverUid.equals(u.uid)) return fail(FamilyEndpoints.NO_RIGHT, "shared to another account");
        if (s.acceptingExpireAt > 0 && System.currentTimeMillis() > s.acceptingExpireAt) return fail(EXPIRED, "share code expired");
        s.receiverUid = u.uid;
        s.accepted = true;
        if (!UserEndpoints.isEmpty(r.param("deviceName"))) s.deviceName = r.param("deviceName");
        return ok(null);
    }

    private static MockResponse receiverUnshare(CloudRequest r, UserEndpoints.User u) {
        Share s = find(r.param("shareCode"));
        if (s == null || !u.uid.equals(s.receiverUid)) return fail(FamilyEndpoints.NO_SUCH, "no such share");
        shares.remove(s);
        return ok(null);
    }

    private static MockResponse shareUsers(UserEndpoints.User u, ShareFilter filter) {
        List<Object> list = new ArrayList<>();
        for (Share s : shares) {
            if (!s.ownerUid.equals(u.uid) || s.receiverUid == null || !filter.test(s)) continue;
            Map<String, Object> info = UserEndpoints.infoOf(s.receiverUid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("shareCode", s.code);
            item.put("uid", s.receiverUid);
            item.put("nikeName", info.get("nikeName"));
            item.put("phone", info.get("phone"));
            item.put("email", info.get("email"));
            item.put("headImage", info.get("headimg"));
            item.put("permCode", s.permCode);
            item.put("expiredTime", s.sharingExpireAt);
            item.put("shareTimeTs", s.shareTime);
            item.put("accepted", s.accepted);
            list.add(item);
        }
        return ok(list);
    }

    private static long parseLong(String text) {
        return UserEndpoints.isEmpty(text) ? 0L : Long.parseLong(text);
    }
}
