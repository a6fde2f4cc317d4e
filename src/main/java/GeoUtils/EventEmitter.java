package GeoUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends events from the map component's native side to JavaScript.
 */
public class EventEmitter {
    /** A device event named name with params, as JavaScript's DeviceEventEmitter receives it. */
    public static void emit(ReactContext context, String name, WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, params);
    }
}
