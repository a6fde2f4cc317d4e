package registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import service.ConnectStateListener;

/**
 * Services by string key. A service is created on its first lookup, gets its init(Context) hook
 * called when it is a ConnectStateListener, and is then reused for every later lookup.
 */
public class RnServiceRegistry {
    private static final RnServiceRegistry INSTANCE = new RnServiceRegistry();

    private final Map<String, Class<?>> serviceClasses = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();

    public static RnServiceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, Class<?> serviceClass) {
        serviceClasses.put(key, serviceClass);
    }

    /** Null when nothing is registered under the key. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Context context, String key) {
        Object service = services.get(key);
        if (service == null) {
            Class<?> serviceClass = serviceClasses.get(key);
            if (serviceClass == null) {
                return null;
            }
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create service " + key, e);
            }
            services.put(key, service);
            if (service instanceof ConnectStateListener) {
                ((ConnectStateListener) service).init(context);
            }
        }
        return (T) service;
    }
}
