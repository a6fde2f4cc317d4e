package session;

import com.galrenex.oem.config.QuecOemAppConfig;

import preference.PreferenceStore;

/**
 * The session's cloud addresses and login token. Every base URL is the OEM config's cloud base
 * URL, read on each call, so a base changed at run time applies to the next request. The token
 * and uid come from the login result and are kept in the preference store across restarts.
 */
public class AccountSession {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_UID = "uid";
    private static final String KEY_USER_DOMAIN = "userDomain";

    private static String token;

    public static String getBaseUrl() {
        return QuecOemAppConfig.cloud.getBaseUrl();
    }

    /** The key that signs file-upload requests: the user domain's secret. */
    public static String getSignKey() {
        return config.AppConfig.getSecret();
    }

    public static String userBaseUrl() {
        return getBaseUrl();
    }

    public static String msgBaseUrl() {
        return getBaseUrl();
    }

    public static String versionBaseUrl() {
        return getBaseUrl();
    }

    public static String termsBaseUrl() {
        return getBaseUrl();
    }

    public static String v2BaseUrl() {
        return getBaseUrl();
    }

    public static String regionBaseUrl() {
        return getBaseUrl();
    }

    /** Path of the region lookup; "mcc" is replaced by the mobile country code. */
    public static String regionUrlTemplate() {
        return "/enduserapi/userDomain/mcc";
    }

    public static String getApiBase() {
        return getBaseUrl();
    }

    public static String getV2ApiBase() {
        return getBaseUrl();
    }

    public static String getGroupApiBase() {
        return getBaseUrl();
    }

    public static String getUpgradeApiBase() {
        return getBaseUrl();
    }

    public static String getDkApiBase() {
        return getBaseUrl();
    }

    public static String getPropertyApiBase() {
        return getBaseUrl();
    }

    public static String getCronApiBase() {
        return getBaseUrl();
    }

    public static String getPanelApiBase() {
        return getBaseUrl();
    }

    public static String getOemApiBase() {
        return getBaseUrl();
    }

    public static String getI18nApiBase() {
        return getBaseUrl();
    }

    public static String getVoiceApiBase() {
        return getBaseUrl();
    }

    public static String getDeviceGroupBaseUrl() {
        return getBaseUrl();
    }

    public static String getWifiBaseUrl() {
        return getBaseUrl();
    }

    public static String groupBaseUrl() {
        return getBaseUrl();
    }

    /** The cloud's WebSocket address. */
    public static String getServerUrl() {
        return QuecOemAppConfig.cloud.getWebSocketUrl();
    }

    /** The access token of the logged-in user, or "" when nobody is logged in. */
    public static synchronized String getToken() {
        if (token == null) {
            token = PreferenceStore.getInstance().getString(KEY_TOKEN, "");
        }
        return token;
    }

    public static synchronized void setToken(String accessToken) {
        token = accessToken == null ? "" : accessToken;
        PreferenceStore.getInstance().putString(KEY_TOKEN, token);
    }

    public static String getRefreshToken() {
        return PreferenceStore.getInstance().getString(KEY_REFRESH_TOKEN, "");
    }

    public static void setRefreshToken(String refreshToken) {
        PreferenceStore.getInstance().putString(KEY_REFRESH_TOKEN, refreshToken == null ? "" : refreshToken);
    }

    public static String getUserId() {
        return PreferenceStore.getInstance().getString(KEY_UID, "");
    }

    /** The MQTT client id of this session: the user id and the moment it was made, so a new connection never takes an old one's place. */
    public static String getClientId() {
        return "qu_" + getUserId() + "_" + System.currentTimeMillis();
    }

    public static String getUserDomain() {
        return PreferenceStore.getInstance().getString(KEY_USER_DOMAIN, "");
    }

    public static void setUserDomain(String userDomain) {
        PreferenceStore.getInstance().putString(KEY_USER_DOMAIN, userDomain == null ? "" : userDomain);
    }

    /** Forgets the token and user of the ended session. */
    public static synchronized void clear() {
        token = "";
        PreferenceStore store = PreferenceStore.getInstance();
        store.remove(KEY_TOKEN);
        store.remove(KEY_REFRESH_TOKEN);
        store.remove(KEY_UID);
        store.remove(KEY_USER_DOMAIN);
    }
}
