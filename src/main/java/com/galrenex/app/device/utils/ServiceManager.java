/*
 * Singleton lookup of service implementations by interface name, filled once when the class is
 * first loaded.
 */
package com.galrenex.app.device.utils;

import com.galrenex.app.device.deviceservice.DeviceServiceImpl;
import com.galrenex.app.device.deviceservice.IDevService;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static Map<String, Object> services = new HashMap<>();

    private static ServiceManager instance;

    static {
        // One DeviceServiceImpl is created here and returned by every lookup, so callers share its
        // state.
        services.put(IDevService.class.getName(), new DeviceServiceImpl());
        instance = new ServiceManager();
    }

    private ServiceManager() {

    }

    public static ServiceManager getInstance() {
        return instance;
    }

    /**
     * Returns null for any class not registered in the static block.
     */
    public <T> T get(Class<T> clazz) {
        try {
            return (T) services.get(clazz.getName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
