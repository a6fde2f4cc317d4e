/*
 * Registers the scan screens with the application router when the application is created, so other
 * modules can open them by a string key instead of by class. The other lifecycle callbacks do
 * nothing.
 */
package com.galrenex.business.scan.code;

import android.content.Context;

import com.hm.iou.lifecycle.annotation.AppLifecycle;
import com.galrenex.business.scan.code.activity.QuecScanCodeActivity;
import com.galrenex.business.scan.code.activity.QuecScanGuideActivity;

import lifecycle.AppLifecycleCallback;
import router.ActivityRouter;

@AppLifecycle
public class ScanCodeAppRegister implements AppLifecycleCallback {
    @Override
    public void onCreate(Context application) {
        // Keys are matched as exact strings, so callers must use the same text to reach these
        // activity classes.
        ActivityRouter.getInstance().register("quec_scan_code_activity", QuecScanCodeActivity.class);
        ActivityRouter.getInstance().register("quec_scan_code_guide_activity_url", QuecScanGuideActivity.class);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Priority reported to the lifecycle dispatcher for this callback.
     */
    @Override
    public int getPriority() {
        return 0;
    }
}
