/*
 * Runs when the app is created (as an AppLifecycle callback). It maps five route names to the
 * add-device activities in ActivityRouter. It then installs SmartConfigNavigatorImpl so that
 * SmartConfigRouter's device-selection, pairing and code flows have a handler. The other lifecycle
 * callbacks do nothing.
 */
package com.galrenex.business.smart.config.router;

import android.content.Context;

import com.galrenex.business.smart.config.device.add.DeviceAddActivity;
import com.galrenex.business.smart.config.device.product.QuecSelectProductActivity;
import com.galrenex.business.smart.config.handConfig.ui.HandConfigActivity;
import com.hm.iou.lifecycle.annotation.AppLifecycle;

import lifecycle.AppLifecycleCallback;
import router.ActivityRouter;
import smartconfig.route.SmartConfigRouter;

/**
 * Registers the add-device pages' routes.
 */
@AppLifecycle
public class SmartConfigRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context context) {
        // Routes are looked up by these exact strings, so callers must use the same spelling and
        // case.
        ActivityRouter.getInstance().register("quec_smart_configACTIVITY_SEARCH", com.galrenex.business.smart.config.device.search.DeviceSearchActivity.class);
        ActivityRouter.getInstance().register("quec_smart_configACTIVITY_SEARCH_HAND", HandConfigActivity.class);
        ActivityRouter.getInstance().register("quec_smart_configactivity_select_product", QuecSelectProductActivity.class);
        ActivityRouter.getInstance().register("quec_smart_configactivity_device_add", DeviceAddActivity.class);
        ActivityRouter.getInstance().register("quec_smart_configactivity_matter_device_add", com.galrenex.business.smart.config.device.matter.DeviceSearchMatterActivity.class);
        // Until this runs, SmartConfigRouter has no navigator to forward flows to.
        SmartConfigRouter.getInstance().setNavigator(new SmartConfigNavigatorImpl());
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
