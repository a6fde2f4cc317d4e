// Stand-in for the IoT cloud's settings services: the user's message push settings (mobile push service), the merchant's value-added call/SMS push status, per user in memory, and the app's open-source licence text.
package cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * /v2/mobilepush/enduserapi/getMsgPushSetting gives the user's settings (a new user: everything
 * pushed), setMsgPushSetting stores the JSON sent ({enablePush, deviceNotify, sceneNotify,
 * sysNotify, phoneSmsNotify}); /v2/valueadded/enduserapi/pushStatus answers whether the user has
 * the call ("VOICE") or SMS service (no one has, unless {@link #setServiceStatus});
 * /v2/oemapp/enduserapi/app/version/license gives {licenseContent} ({@link #LICENSE}). 5000 missing parameter.
 */
public final class SettingsEndpoints {
    private static final Map<String, JsonObject> SETTINGS = new HashMap<>();
    private static final Map<String, Boolean> SERVICES = new HashMap<>();

    public static final String LICENSE = "This app uses open-source software under the Apache License 2.0.";

    private SettingsEndpoints() {
    }

    static void register() {
        UserEndpoints.userRoute("/v2/mobilepush/enduserapi/getMsgPushSetting", (r, u) -> ok(settingOf(u.uid)));
        UserEndpoints.userRoute("/v2/mobilepush/enduserapi/setMsgPushSetting", (r, u) -> {
            if (r.body() == null || !r.body().startsWith("{")) return fail(UserEndpoints.MISSING_PARAMETER, "settings missing");
            JsonObject sent = JsonParser.parseString(r.body()).getAsJsonObject();
            JsonObject setting = settingOf(u.uid);
            for (String key : setting.keySet()) {
                if (sent.has(key)) setting.add(key, sent.get(key));
            }
            return ok(null);
        });
        CloudServer.route("/v2/oemapp/enduserapi/app/version/license", r -> ok(java.util.Map.of("licenseContent", LICENSE)));
        UserEndpoints.userRoute("/v2/valueadded/enduserapi/pushStatus", (r, u) -> {
            if (r.param("serviceType") == null) return fail(UserEndpoints.MISSING_PARAMETER, "serviceType missing");
            return ok(SERVICES.getOrDefault(u.uid + "/" + r.param("serviceType"), false));
        });
    }

    private static JsonObject settingOf(String uid) {
        return SETTINGS.computeIfAbsent(uid, k -> {
            JsonObject s = new JsonObject();
            for (String key : new String[]{"enablePush", "deviceNotify", "sceneNotify", "sysNotify", "phoneSmsNotify"}) {
                s.addProperty(key, true);
            }
            return s;
        });
    }

    /** The account's push settings as the cloud holds them (a copy). */
    public static JsonObject settings(String account) {
        synchronized (UserEndpoints.LOCK) {
            return settingOf(UserEndpoints.uidOf(account)).deepCopy();
        }
    }

    /** Turns the account's call ("VOICE") or SMS service on or off. */
    public static void setServiceStatus(String account, String type, boolean on) {
        synchronized (UserEndpoints.LOCK) {
            SERVICES.put(UserEndpoints.uidOf(account) + "/" + type, on);
        }
    }
}
