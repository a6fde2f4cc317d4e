/*
 * Registers the colour picker with React Native: no native modules, and one view manager, made
 * fresh on each createViewManagers call.
 */
package com.galrenex.smart.rnplugin.quecrncolorpickercomponent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the colour picker view manager; no native modules.
 */
public class QuecRNColorPickerComponentPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Empty, because the picker is only a view.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new QuecRNColorPickerComponentManager());
    }
}
