/*
 * Maps class names to service objects so that code can look up an implementation by its interface
 * class. Four defaults are created eagerly when the class loads, and register can replace any of
 * them or add new entries.
 */
package devicemodule;

import java.util.HashMap;
import java.util.Map;

import service.ChannelEventService;
import service.ChannelService;
import services.HubService;
import services.NoMatterHub;
import websocket.bridge.WebSocketClient;
import websocket.bridge.WebSocketClientAdapter;

public class ServiceRegistry {

    private static Map<String, Object> services = new HashMap<>();

    static {
        services.put(WebSocketClient.class.getName(), new WebSocketClientAdapter());
        services.put(HubService.class.getName(), new NoMatterHub());
        services.put(ChannelService.class.getName(), new ChannelEventService());
        services.put(family.FamilyDeviceBinder.class.getName(), new family.FamilyDeviceBinder());
    }

    /**
     * A class that was never registered yields null. Because the cast is unchecked, an object of
     * the wrong type only fails with a ClassCastException where the caller assigns the result.
     */
    public static <T> T get(Class<T> clz) {
        return (T) services.get(clz.getName());
    }

    /** Makes {@code service} the one that get(clz) returns. */
    public static <T> void register(Class<T> clz, T service) {
        // An existing entry under the same class name, including a default, is overwritten.
        services.put(clz.getName(), service);
    }

}
