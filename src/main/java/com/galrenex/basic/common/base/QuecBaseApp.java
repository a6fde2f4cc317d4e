/*
 * Runs process-wide setup. In onCreate it stores itself as the static instance, starts logging,
 * and registers activity callbacks that keep the list of live activities and count started ones,
 * so listeners hear when the app moves to the foreground or background. It then creates each
 * register named in LIFECYCLE_REGISTERS by reflection, skipping names whose class is absent. It
 * sorts the registers by priority and calls onCreate on each. Terminate and memory events go to
 * the same registers in that order.
 */
package com.galrenex.basic.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.facebook.react.ReactNativeHost;

import appstate.AppStateListener;
import lifecycle.AppLifecycleCallback;

/**
 * The app's Application: holds the instance and the open activities, and starts every
 * {@code @AppLifecycle} module register, so that their routes and services are registered.
 */
public class QuecBaseApp extends Application {
    /** The classes marked @AppLifecycle (the annotation's processor is not available here). */
    private static final String[] LIFECYCLE_REGISTERS = {
            "com.galrenex.business.device.list.router.DeviceListModelRegister",
            "com.galrenex.business.device.share.router.DeviceShareModelRegister",
            "com.galrenex.business.family.QuecFamilyRegister",
            "com.galrenex.business.family.theme.QuecFamilyThemeRegister",
            "com.galrenex.business.family.weather.QuecFamilyWeatherRegister",
            "com.galrenex.business.group.router.GroupModelRegister",
            "com.galrenex.business.home.page.router.HomePageRegister",
            "com.galrenex.business.login.router.LoginModelRegister",
            "com.galrenex.business.message.center.MessageCenterRegister",
            "com.galrenex.business.ota.upgrade.router.OtaUpgradeRouteRegister",
            "com.galrenex.business.panel.DevicePanelRegister",
            "com.galrenex.business.permission.manager.service.QuecPermissionManagerRegister",
            "com.galrenex.business.personal.center.router.PersonalCenterlRouterRegister",
            "com.galrenex.business.privacy.policy.router.PrivacyPolicyRouteRegister",
            "com.galrenex.business.quecMain.router.QuecMainRegister",
            "com.galrenex.business.rn.api.RnApiRegister",
            "com.galrenex.business.scan.code.ScanCodeAppRegister",
            "com.galrenex.business.smart.config.router.SmartConfigRegister",
            "com.galrenex.business.upload.log.UploadLogRouteRegister",
            "com.galrenex.business.wifiSwitch.router.WifiSwitchRegister",
            "com.galrenex.sdk.data.tracking.TrackingRegister",
    };

    /**
     * Null until onCreate runs, so getInstance and getApplication return null before then and this
     * same object afterwards.
     */
    private static QuecBaseApp instance;
    /**
     * Static and shared: getActivityList hands out this list itself, not a copy, so callers see it
     * change as activities are created and destroyed.
     */
    private static final List<Activity> activityList = new ArrayList<>();
    private final List<AppLifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    private final List<AppStateListener> appStateListeners = new ArrayList<>();
    /**
     * Counts started minus stopped activities. With A started (1, foreground reported), B started
     * (2), A stopped (1) and B stopped (0, background reported), listeners hear one event per
     * switch.
     */
    private int startedActivities;
    /** The open panel's React Native host (set by the panel fragment). */
    private ReactNativeHost reactNativeHost;

    public static QuecBaseApp getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static List<Activity> getActivityList() {
        return activityList;
    }

    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public void setReactNativeHost(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    /** Told when the app comes to the front (an activity starts) or goes to the background. */
    public void addOnAppStateChangeListener(AppStateListener listener) {
        appStateListeners.add(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the registers' onCreate calls below, so they can already reach the app
        // through getInstance.
        instance = this;
        logging.LogHelper.INSTANCE.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++startedActivities == 1) {
                    // Iterating a copy lets a listener add another listener during dispatch
                    // without a ConcurrentModificationException; the new listener is first told on
                    // the next switch.
                    for (AppStateListener listener : new ArrayList<>(appStateListeners)) listener.onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The > 0 check keeps the count from going below zero when a stop arrives with no
                // counted start; no background event is sent then.
                if (startedActivities > 0 && --startedActivities == 0) {
                    for (AppStateListener listener : new ArrayList<>(appStateListeners)) listener.onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        for (String name : LIFECYCLE_REGISTERS) {
            try {
                // Each register needs a no-argument constructor that can be called. A class that
                // is not an AppLifecycleCallback throws ClassCastException, which neither catch
                // handles.
                lifecycleCallbacks.add((AppLifecycleCallback) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // a module that is not part of this build
            } catch (ReflectiveOperationException e) {
                // Any other reflective failure, such as a missing or throwing constructor, ends
                // onCreate with the class name as the message.
                throw new IllegalStateException(name, e);
            }
        }
        // Highest priority first. List.sort is stable, so registers with equal priority keep their
        // array order: priorities 5, 10, 5 run as 10, then the two 5s as listed.
        lifecycleCallbacks.sort(Comparator.comparingInt(AppLifecycleCallback::getPriority).reversed());
        for (AppLifecycleCallback callback : lifecycleCallbacks) {
            callback.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppLifecycleCallback callback : lifecycleCallbacks) {
            callback.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AppLifecycleCallback callback : lifecycleCallbacks) {
            callback.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (AppLifecycleCallback callback : lifecycleCallbacks) {
            callback.onTrimMemory(level);
        }
    }
}
