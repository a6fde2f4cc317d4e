/*
 * Base popup anchored to the bottom of the screen that slides in from below and out downward. When
 * a PopupCallback is given, taps outside go to callback.onCancel through the touch listener, not
 * to the library's default handling. It can also raise a "no password" confirm dialog, which is
 * closed along with the popup.
 */
package com.galrenex.business.smart.config.device.netConfig.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.business.smart.config.R;

import dialog.ConfirmDialog;
import popup.PopupCallback;
import razerdp.basepopup.BasePopupWindow;

abstract public class BottomPopup<T> extends BasePopupWindow {

    private Dialog messageDialog;

    public BottomPopup(Context context, int layoutId, PopupCallback callback) {
        super(context);
        // A layoutId of 0 skips setContentView, so a subclass can supply its content later.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        setShowAnimation(razerdp.util.animation.AnimationHelper.asAnimation()
                .withTranslation(razerdp.util.animation.TranslationConfig.FROM_BOTTOM).toShow());
        setDismissAnimation(razerdp.util.animation.AnimationHelper.asAnimation()
                .withTranslation(razerdp.util.animation.TranslationConfig.TO_BOTTOM).toDismiss());
        applyDefaults();

        if (callback != null) {
            setTouchListener(ev -> {
                // Returning true marks the outside tap as handled.
                callback.onCancel(this);
                return true;
            });
        }
    }

    private void applyDefaults() {
        setPopupGravity(Gravity.BOTTOM);
        setBackPressEnable(false);
        setOutSideTouchable(false);
        setOutSideDismiss(true);
    }

    /**
     * The dialog is stored in messageDialog so onDismiss can close it if it is still open. Tapping
     * "continue" dismisses it and reports success with 0. Cancel only dismisses, and callBack is
     * never called.
     */
    protected void showNoPasswordDialog(QuecSimpleCallBack callBack) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        messageDialog = dialog;
        dialog.setMessage(getContext().getString(R.string.quec_no_pwd_tip));
        dialog.setYesButton(getContext().getString(R.string.quec_smart_config_continue), () -> {
            dialog.dismiss();
            callBack.onResult(new QuecResult<Integer>(true, 0));
        });
        dialog.setNoAction(getContext().getString(R.string.quec_cancel), () -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    public interface BottomTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    BottomTouchListener touchListener;

    public void setTouchListener(BottomTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean touchOutside, boolean passivelyDismiss) {
        // Without a listener, outside touches keep the base class behaviour, which
        // setOutSideDismiss(true) configures.
        if (touchListener == null) {
            return super.onOutSideTouch(event, touchOutside, passivelyDismiss);
        }

        // Every non-UP event is consumed, so the listener runs only once per tap, on release.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        return touchListener != null && touchListener.onTouch(event);
    }
}
