package rncore;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * The screen that hosts a panel's React instance: it takes the back presses React Native does not
 * handle.
 */
public interface ReactManagerCallback extends DefaultHardwareBackBtnHandler {
}
