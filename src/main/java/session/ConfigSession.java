package session;

import preference.PreferenceStore;

/**
 * What a pairing session keeps between screens: the domain guide address cached before network
 * configuration ("QUEC_MQ_RE_STR").
 */
public class ConfigSession {
    private static final ConfigSession INSTANCE = new ConfigSession();

    public static ConfigSession getInstance() {
        return INSTANCE;
    }

    /** Clears the cached domain guide address. */
    public void reset() {
        PreferenceStore.getInstance().remove("QUEC_MQ_RE_STR");
    }
}
