// Stand-in for the IoT cloud's OTA upgrade lists (DeviceApiUrls upgrade paths): the user's devices with a pending plan, a device's upgrade status and firmware versions, and the user's automatic-upgrade switch; plans come from OtaEndpoints, versions and upgrade progress from the DeviceStandIn.
package cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import device.DeviceStandIn;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * /enduserapi/v2/haveUpgradePlanDeviceList and /enduserapi/getUpgradeDeviceList page the user's bound
 * devices that have a plan ({productKey, deviceKey, deviceName, productIcon, planId, planName (the version),
 * upgradeVersionInfo}); /enduserapi/getUpgradeStatus gives a device's plan, status (0 waiting, 1 upgrading,
 * 2 upgraded), progress (0..1, as its DeviceStandIn reports it) and its firmware component's version
 * ({comVerList: [{comType: "module", ver}]}); /enduserapi/setUserDeviceUpgradeSwitch keeps the
 * automatic-upgrade switch ({@link #autoUpgrade}), getUserDeviceUpgradeSwitch reads it. 5000 missing parameter.
 */
public final class UpgradeEndpoints {
    private static final Map<String, Boolean> AUTO = new HashMap<>();

    private UpgradeEndpoints() {
    }

    static void register() {
        UserEndpoints.UserHandler planList = (r, u) -> {
            List<Object> withPlan = new ArrayList<>();
            for (Object o : FamilyEndpoints.userDevices(u.uid)) {
                @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
                Object[] plan = OtaEndpoints.plan((String) d.get("productKey"), (String) d.get("deviceKey"));
                if (plan == null) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("productKey", d.get("productKey"));
                item.put("deviceKey", d.get("deviceKey"));
                item.put("deviceName", d.get("deviceName"));
                item.put("productIcon", "");
                item.put("planId", plan[0]);
                item.put("planName", plan[1]);
                item.put("upgradeVersionInfo", "Firmware " + plan[1]);
                withPlan.add(item);
            }
            return FamilyEndpoints.page(r, withPlan);
        };
        UserEndpoints.userRoute("/enduserapi/v2/haveUpgradePlanDeviceList", planList);
        UserEndpoints.userRoute("/enduserapi/getUpgradeDeviceList", planList);
        UserEndpoints.userRoute("/enduserapi/getUpgradeStatus", (r, u) -> {
            String pk = r.param("pk"), dk = r.param("dk");
            if (pk == null || dk == null) return fail(UserEndpoints.MISSING_PARAMETER, "pk or dk missing");
            Object[] plan = OtaEndpoints.plan(pk, dk);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("productKey", pk);
            info.put("deviceKey", dk);
            info.put("planId", plan == null ? 0 : plan[0]);
            info.put("planName", plan == null ? null : plan[1]);
            // The device's own upgrade: 0 waiting (a plan pending or none run), 1 upgrading, 2 upgraded.
            int progress = DeviceStandIn.of(pk, dk).upgradeProgress();
            info.put("deviceStatus", plan != null || progress < 0 ? 0 : progress < 100 ? 1 : 2);
            info.put("upgradeProgress", Math.max(progress, 0) / 100.0);
            info.put("comVerList", List.of(Map.of("comType", "module", "ver", DeviceStandIn.of(pk, dk).version())));
            return ok(info);
        });
        UserEndpoints.userRoute("/enduserapi/setUserDeviceUpgradeSwitch", (r, u) -> {
            if (r.param("userDeviceUpgradeSwitch") == null) return fail(UserEndpoints.MISSING_PARAMETER, "switch missing");
            AUTO.put(u.uid, "1".equals(r.param("userDeviceUpgradeSwitch")));
            return ok(null);
        });
        UserEndpoints.userRoute("/enduserapi/getUserDeviceUpgradeSwitch",
                (r, u) -> ok(Map.of("userDeviceUpgradeSwitch", AUTO.getOrDefault(u.uid, false))));
    }

    /** Whether the account turned automatic upgrades on. */
    public static boolean autoUpgrade(String account) {
        synchronized (UserEndpoints.LOCK) {
            return AUTO.getOrDefault(UserEndpoints.uidOf(account), false);
        }
    }
}
