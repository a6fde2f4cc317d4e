/*
 * A bottom popup listing the kinds of action that can be added. A tap stores that kind's code in
 * data and calls the listener's onConfirm, so the caller reads data from the popup it is handed.
 * Cancel calls onCancel and leaves data unchanged.
 */
package com.galrenex.business.automate.editauto.action

import android.content.Context
import android.view.View
import com.galrenex.business.automate.R
import com.galrenex.business.automate.editauto.widget.AutoBottomPopup
import popuplistener.OnPopupListener

/** Picks the kind of action to add: set a device ([data] "2"), a delay ("1") or run a scene ("4"). */
internal class AddAutoActionPop(
    context: Context,
    private val listener: OnPopupListener<AddAutoActionPop>?,
) : AutoBottomPopup<String>(context, listener) {
    /**
     * Starts at "-1", so a read before any pick returns a code that matches no kind.
     */
    var data: String = "-1"
        private set

    init {
        setContentView(R.layout.quec_automate_pop_add_action)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<View>(R.id.tv_device)!!.setOnClickListener { pick("2") }
        contentView.findViewById<View>(R.id.tv_delay)!!.setOnClickListener { pick("1") }
        contentView.findViewById<View>(R.id.tv_scene)!!.setOnClickListener { pick("4") }
        contentView.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { listener?.onCancel(this) }
    }

    private fun pick(type: String) {
        // data is set before onConfirm so that the listener already sees the picked code.
        data = type
        listener?.onConfirm(this)
    }
}
