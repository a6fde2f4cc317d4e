package matterservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Matter module's services by type. Matter (CHIP) is not part of this build, so nothing
 * registers and lookups answer null.
 */
public class MatterServices {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
