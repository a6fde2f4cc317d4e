/*
 * Keeps one lazily built instance per cloud service interface, keyed by its Class object, and
 * builds the header map for cloud requests. The two methods share no state: create guards its map
 * with the object's lock, while getHeaders reads the session token and default locale afresh on
 * every call and returns a new map.
 */
package network;

import session.AccountSession;

import app.http.AuthService;
import app.http.AuthServiceImpl;
import app.http.HttpService;
import app.http.okhttp.OkHttpService;
import app.user.remote.UserApi;
import app.user.remote.UserApiImpl;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gives the cloud services by their interface (HttpService, AuthService, UserApi), one shared
 * instance each, and the headers every cloud request carries.
 */
public class HeaderManager {

    private static final HeaderManager INSTANCE = new HeaderManager();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private HeaderManager() {
    }

    public static HeaderManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        // Only the three known interfaces are built; the first call for one stores it, so later
        // calls from any thread get that same object.
        Object instance = services.get(service);
        if (instance == null) {
            if (service == HttpService.class) {
                instance = new OkHttpService();
            } else if (service == AuthService.class) {
                instance = new AuthServiceImpl();
            } else if (service == UserApi.class) {
                instance = new UserApiImpl();
            } else {
                // Nothing is stored for an unknown interface, so every later call for it throws
                // again.
                throw new IllegalArgumentException("no cloud service for " + service.getName());
            }
            services.put(service, instance);
        }
        return (T) instance;
    }

    /** The token of the logged-in user (when there is one) and the app's language. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = AccountSession.getToken();
        // With no token, or an empty one, the request goes out with no Authorization header at
        // all.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        // The value is a BCP 47 tag of the device's default locale, for example "en-US".
        headers.put("Accept-Language", Locale.getDefault().toLanguageTag());
        return headers;
    }
}
