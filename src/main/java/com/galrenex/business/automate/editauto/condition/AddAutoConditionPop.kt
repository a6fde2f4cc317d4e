/*
 * A bottom popup listing the kinds of condition that can be added. A tap stores the kind's code in
 * data and calls the listener's onConfirm, so the caller reads data from the popup it is handed.
 * The time entry is dimmed and disabled when timers are not allowed.
 */
package com.galrenex.business.automate.editauto.condition

import android.content.Context
import android.view.View
import com.galrenex.business.automate.R
import com.galrenex.business.automate.editauto.widget.AutoBottomPopup
import popuplistener.OnPopupListener

/** Picks the kind of condition to add: a device property ([data] "0") or a time ("1", when [isTimerEnable]). */
internal class AddAutoConditionPop(
    context: Context,
    private val isTimerEnable: Boolean,
    private val listener: OnPopupListener<AddAutoConditionPop>?,
) : AutoBottomPopup<String>(context, listener) {
    /**
     * "-1" until a kind is picked; cancel leaves it unchanged.
     */
    var data: String = "-1"
        private set

    init {
        setContentView(R.layout.quec_automate_pop_add_condition)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<View>(R.id.tv_property)!!.setOnClickListener { pick("0") }
        val timer = contentView.findViewById<View>(R.id.tv_timer)!!
        // A disabled view does not perform clicks, so the timer listener below fires only when
        // isTimerEnable is true; the 0.3 alpha is the visual cue.
        timer.isEnabled = isTimerEnable
        timer.alpha = if (isTimerEnable) 1f else 0.3f
        timer.setOnClickListener { pick("1") }
        contentView.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { listener?.onCancel(this) }
    }

    private fun pick(type: String) {
        data = type
        listener?.onConfirm(this)
    }
}
