package maputils;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sends events from the map component's native side to JavaScript.
 */
public class EventEmitter {
    /** A device event named name with params, as JavaScript's DeviceEventEmitter receives it. */
    public static void emit(ReactContext context, String name, WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, params);
    }

    /** An event named name with params, sent to the JavaScript component of the view. */
    public static void emit(ReactContext context, View view, String name, WritableMap params) {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, params);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The id of the app's drawable named name, 0 if none. */
    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
