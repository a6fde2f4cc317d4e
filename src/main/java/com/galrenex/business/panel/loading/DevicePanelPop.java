/*
 * Shows a full-window white loading popup over the panel, built on the application context. It
 * cannot be closed by the back key or an outside tap and fades in and out. `setShown` is the
 * single switch between showing and dismissing.
 */
package com.galrenex.business.panel.loading;

import android.view.animation.Animation;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.device.panel.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

public class DevicePanelPop extends BasePopupWindow {

    private Runnable pendingTask;
    private boolean shown;

    public DevicePanelPop() {
        // Built on the application instance rather than an activity, so the popup does not depend
        // on any one screen's context.
        super(QuecBaseApp.getInstance());
        setBackPressEnable(false);
        setBackgroundColor(QuecBaseApp.getInstance().getColor(com.galrenex.basic.ui.R.color.white));
        setBackPressEnable(false);
        setOutSideDismiss(false);
        setPopupGravity(0);
        setContentView(R.layout.pop_quec_device_panel_layout);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    public void setShown(boolean shown) {
        // Repeated calls with the same value return early, so show or dismiss runs only when
        // visibility actually changes.
        if (this.shown == shown) {
            return;
        }
        this.shown = shown;

        // Any queued main-thread task is cancelled before the visibility change, so it cannot run
        // after the new state is applied.
        if (null != pendingTask) {
            ThreadUtils.cancelMainThreadTask(pendingTask);
            pendingTask = null;
        }

        if (shown) {
            showPopupWindow();
        } else {
            dismiss();
        }
    }
}
