package com.galrenex.business.panel.loading;

import android.view.animation.Animation;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.device.panel.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Pz6Bx8VUFf;
import razerdp.util.animation.tl8nbNrOse_2;

public class DevicePanelPop extends BasePopupWindow {

    private Runnable pendingTask;
    private boolean shown;

    /**
     * The panel popup uses the white background and the pop_quec_device_panel_layout layout.
     */
    public DevicePanelPop() {
        super(QuecBaseApp.getInstance());
        MObyGHGueS(false);
        M6IzgLMzdl(com.galrenex.basic.ui.R.color.white);
        MObyGHGueS(false);
        q1HJcKwedQ(false);
        qrlgyAsZh6(0);
        YbM2HdGgOL(R.layout.pop_quec_device_panel_layout);
    }

    @Override
    protected Animation cD02HFYqUU() {
        return new Pz6Bx8VUFf.tl8nbNrOse_2().sH7LAhpHOd(tl8nbNrOse_2.yAuhZXkxwg).ufTv70vAQt();
    }

    @Override
    protected Animation nfgcTryhMb() {
        return new Pz6Bx8VUFf.tl8nbNrOse_2().sH7LAhpHOd(tl8nbNrOse_2.bBRpg1vpPp).ufTv70vAQt();
    }

    @Override
    public boolean PKaHyKOrKT() {
        return super.PKaHyKOrKT();
    }

    public void setShown(boolean shown) {
        // Repeating the current state does nothing, so redundant calls do not show or dismiss the
        // popup again.
        if (this.shown == shown) {
            return;
        }
        this.shown = shown;

        // Any queued main-thread task is cancelled before switching so it cannot act after the new
        // state.
        if (null != pendingTask) {
            ThreadUtils.cancelMainThreadTask(pendingTask);
            pendingTask = null;
        }

        if (shown) {
            mXvNwclFrq();
        } else {
            fdcGHZ6vjk();
        }
    }
}
