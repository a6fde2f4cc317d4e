package com.galrenex.business.automate.editauto.widget

import android.content.Context
import android.view.Gravity
import popuplistener.OnPopupListener
import razerdp.basepopup.BasePopupWindow

/** Popup of the automation editor that opens at the bottom of the screen. */
internal open class AutoBottomPopup<T>(context: Context, listener: OnPopupListener<*>?) : BasePopupWindow(context) {
    init {
        setPopupGravity(Gravity.BOTTOM)
    }
}
