package com.brentvatne.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for react-native-video's package. No npm release has this class (5.2.1's android-exoplayer
 * has ReactVideoPackage, for ExoPlayer 2.13 APIs that the served ExoPlayer no longer has, and its
 * okhttp extension is not served): the package under its imported name, with no native modules or
 * views.
 */
public class ReactVideoExoplayerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
