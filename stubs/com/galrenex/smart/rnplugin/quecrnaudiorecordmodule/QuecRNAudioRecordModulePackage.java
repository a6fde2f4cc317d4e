package com.galrenex.smart.rnplugin.quecrnaudiorecordmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Temporary stand-in for the app's own QuecRNAudioRecordModulePackage (built on the map/plugin branch, issue 13 jobs 3-4),
 * so ReactHostConfig builds on the panel branch: no modules or views. Delete this file when the
 * real package is merged.
 */
public class QuecRNAudioRecordModulePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
