/*
 * Same outside-touch routing as BottomPopup, but centered on screen with no custom show or dismiss
 * animation and no message dialog.
 */
package com.galrenex.business.smart.config.device.netConfig.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;

import popup.PopupCallback;
import razerdp.basepopup.BasePopupWindow;

abstract public class CenterPopup<T> extends BasePopupWindow {

    /**
     * A layoutId of 0 leaves setContentView to the subclass.
     */
    public CenterPopup(Context context, int layoutId, PopupCallback callback) {
        super(context);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        applyDefaults();
        if (callback != null) {
            setTouchListener(ev -> {
                callback.onCancel(this);
                return true;
            });
        }
    }

    private void applyDefaults() {
        setPopupGravity(Gravity.CENTER);
        setBackPressEnable(false);
        setOutSideTouchable(false);
        setOutSideDismiss(true);
    }

    public interface CenterTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    CenterTouchListener touchListener;

    public void setTouchListener(CenterTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean touchOutside, boolean passivelyDismiss) {
        if (touchListener == null) {
            return super.onOutSideTouch(event, touchOutside, passivelyDismiss);
        }
        // Down and move events are swallowed, and only ACTION_UP reaches the listener.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        return touchListener != null && touchListener.onTouch(event);
    }
}
