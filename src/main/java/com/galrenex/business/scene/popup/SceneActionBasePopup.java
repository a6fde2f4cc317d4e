package com.galrenex.business.scene.popup;

import listener.DeviceListManager;
import listener.TextConfirmListener;

import android.content.Context;

import com.galrenex.basic.common.utils.ScreenUtils;
import com.galrenex.basic.common.utils.SystemBarUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Pz6Bx8VUFf;
import razerdp.util.animation.ufTv70vAQt;

import repository.RepositoryFactory;

/**
 * Shared base for scene action popups: it sizes the window and holds the listeners. Any listener
 * may be left unset, so subclasses null-check before calling.
 */
public abstract class SceneActionBasePopup extends BasePopupWindow {

    protected DeviceListManager cancelListener;

    protected TextConfirmListener saveListener;

    protected RepositoryFactory callback;

    public SceneActionBasePopup(Context context) {
        super(context);
        // screen height minus the status and navigation bars
        PTMs4tLvJn(ScreenUtils.screenHeight() - SystemBarUtils.statusBarHeight() - SystemBarUtils.navigationBarHeight());
        LIc7ZNf8F9(Pz6Bx8VUFf.tl8nbNrOse().Pz6Bx8VUFf(ufTv70vAQt.Q5NRl6UAWH).ufTv70vAQt());
        YQfKgAverg(Pz6Bx8VUFf.tl8nbNrOse().Pz6Bx8VUFf(ufTv70vAQt.nfgcTryhMb).ufTv70vAQt());
    }

    public void setCallback(RepositoryFactory callback) {
        this.callback = callback;
    }

    public void setCancelListener(DeviceListManager cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSaveListener(TextConfirmListener saveListener) {
        this.saveListener = saveListener;
    }
}
