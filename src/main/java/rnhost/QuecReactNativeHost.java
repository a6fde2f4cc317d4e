/*
 * Lets the panel screen hand in an already built instance manager and its package list, which the
 * host then reports as its own. Until a manager is set, getReactInstanceManager and hasInstance
 * fall back to ReactNativeHost's own behaviour.
 */
package rnhost;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's React Native host for the open panel: it hands out that panel's instance
 * manager and packages instead of building its own.
 */
public class QuecReactNativeHost extends ReactNativeHost {
    /**
     * Starts empty, so before setPackages is called the host reports no packages.
     */
    private List<ReactPackage> packages = new ArrayList<>();
    private ReactInstanceManager instanceManager;

    public QuecReactNativeHost(Application application) {
        super(application);
    }

    public void setPackages(List<ReactPackage> packages) {
        this.packages = packages;
    }

    public void setInstanceManager(ReactInstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    @Override
    public synchronized ReactInstanceManager getReactInstanceManager() {
        // A manager set through setInstanceManager takes precedence over any the base host would
        // build or hold.
        return instanceManager != null ? instanceManager : super.getReactInstanceManager();
    }

    @Override
    public synchronized boolean hasInstance() {
        return instanceManager != null || super.hasInstance();
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Developer support is always off for any instance this host builds itself.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return packages;
    }
}
