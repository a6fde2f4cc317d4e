/*
 * Serves as the shared base for the scene-action popups. It sizes the window to the screen height
 * minus the status and navigation bars and makes it slide in from and out to the bottom. It also
 * holds the cancel, save and callback listeners that subclasses invoke from their button handlers.
 * The listeners are set through plain setters and may be null.
 */
package com.galrenex.business.scene.popup;

import listener.PopupCancelListener;
import listener.TextConfirmListener;

import android.content.Context;

import com.galrenex.basic.common.utils.ScreenUtils;
import com.galrenex.basic.common.utils.BarUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import repository.SceneActionPopupCallback;

public abstract class SceneActionBasePopup extends BasePopupWindow {

    /**
     * Called when the user closes without saving; the shown subclasses null-check it first.
     */
    protected PopupCancelListener cancelListener;

    /**
     * Receives the chosen value, a name or type tag, and an extra string from each subclass's
     * confirm button.
     */
    protected TextConfirmListener saveListener;

    protected SceneActionPopupCallback callback;

    public SceneActionBasePopup(Context context) {
        super(context);
        // screen height minus the status and navigation bars
        setHeight(ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getNavigationBarHeight());
        // Entry and exit animations mirror each other, coming from and going back to the bottom
        // edge.
        setShowAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow());
        setDismissAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss());
    }

    public void setCallback(SceneActionPopupCallback callback) {
        this.callback = callback;
    }

    public void setCancelListener(PopupCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSaveListener(TextConfirmListener saveListener) {
        this.saveListener = saveListener;
    }
}
