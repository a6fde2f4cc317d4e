package com.galrenex.smart.rnplugin;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ThemedReactContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * React Native's part in the plugin tests, and no more: a ReactApplicationContext whose UI queue is
 * the main looper and whose JavaScript modules record the calls made to them (React Native's JS
 * runtime and native maps don't load on the JVM).
 */
final class RnBridge {
    /** Each call made to a JavaScript module: {method name, args...}. */
    static final List<Object[]> jsCalls = new ArrayList<>();

    static BridgeReactContext context() {
        jsCalls.clear();
        BridgeReactContext rc = new BridgeReactContext(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean hasReactInstance() {
                return true; // so that ThemedReactContext takes this context's queues
            }

            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                    Object[] call = new Object[a.length + 1];
                    call[0] = m.getName();
                    System.arraycopy(a, 0, call, 1, a.length);
                    jsCalls.add(call);
                    return null;
                }));
            }
        };
        MessageQueueThread ui = queue(true);
        MessageQueueThread other = queue(false);
        rc.initializeMessageQueueThreads((ReactQueueConfiguration) Proxy.newProxyInstance(RnBridge.class.getClassLoader(),
                new Class<?>[]{ReactQueueConfiguration.class}, (p, m, a) -> m.getName().equals("getUIQueueThread") ? ui : other));
        return rc;
    }

    static ThemedReactContext themed(BridgeReactContext rc) {
        return new ThemedReactContext(rc, rc);
    }

    /** The UI queue runs on the main looper; the others (layout in the JS-side UIManager) are dropped. */
    private static MessageQueueThread queue(boolean ui) {
        Handler main = new Handler(Looper.getMainLooper());
        return (MessageQueueThread) Proxy.newProxyInstance(RnBridge.class.getClassLoader(), new Class<?>[]{MessageQueueThread.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "runOnQueue":
                    return ui && main.post((Runnable) a[0]);
                case "isOnThread":
                case "isIdle":
                    return ui && Looper.myLooper() == Looper.getMainLooper();
                default:
                    return null;
            }
        });
    }

    /** Maps and arrays made by native code as the JVM-only kind (the native ones need libreactnative). */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        public static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }
}
