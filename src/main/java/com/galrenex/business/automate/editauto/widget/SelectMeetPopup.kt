/*
 * Offers two rule choices, any (1) and all (2). A tap records the choice, marks it confirmed and
 * calls the item-select callback, which can then read meetType and isConfirmed. setMeetType only
 * highlights the label of the given rule and leaves isConfirmed as it was.
 */
package com.galrenex.business.automate.editauto.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galrenex.business.automate.R
import razerdp.basepopup.BasePopupWindow

/** Picks the condition rule next to its label: any condition ([meetType] 1) or all of them (2). */
internal class SelectMeetPopup(context: Context) : BasePopupWindow(context) {
    /**
     * Stays 1 (any) until setMeetType or a tap changes it.
     */
    var meetType: Int = 1
        private set
    /**
     * Only a tap sets this, so a caller can tell a dismissed popup from a made choice. No shown
     * code sets it back to false.
     */
    var isConfirmed: Boolean = false
        private set
    private var onItemSelect: (() -> Unit)? = null

    init {
        setContentView(R.layout.quec_automate_pop_select_meet)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<View>(R.id.tv_any)!!.setOnClickListener { select(1) }
        contentView.findViewById<View>(R.id.tv_all)!!.setOnClickListener { select(2) }
    }

    fun setMeetType(type: Int) {
        meetType = type
        contentView.findViewById<TextView>(R.id.tv_any)!!.isSelected = type == 1
        contentView.findViewById<TextView>(R.id.tv_all)!!.isSelected = type == 2
    }

    fun setOnItemSelectListener(listener: () -> Unit) {
        onItemSelect = listener
    }

    private fun select(type: Int) {
        meetType = type
        isConfirmed = true
        onItemSelect?.invoke()
    }
}
