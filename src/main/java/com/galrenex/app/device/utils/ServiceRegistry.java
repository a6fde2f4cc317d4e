/*
 * Static lookup of shared implementations by interface name; WebSocketClient is registered with a
 * single WebSocketClientAdapter when the class loads, and unregistered classes return null.
 */
package com.galrenex.app.device.utils;

import java.util.HashMap;
import java.util.Map;

import websocket.bridge.WebSocketClient;
import websocket.bridge.WebSocketClientAdapter;

public class ServiceRegistry {

    private static Map<String, Object> services = new HashMap<>();

    static {
        services.put(WebSocketClient.class.getName(), new WebSocketClientAdapter());
    }

    public static <T> T get(Class<T> clazz) {
        return (T) services.get(clazz.getName());
    }


}
