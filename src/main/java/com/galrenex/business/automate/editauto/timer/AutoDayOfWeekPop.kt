/*
 * Shows a bottom popup with one check box per week day, ticked from the comma-separated day
 * numbers passed in, plus cancel and confirm texts that hand the popup itself to the listener. In
 * onConfirm the caller reads selectedDays, which is rebuilt from the boxes' current ticks each
 * time it is read.
 */
package com.galrenex.business.automate.editauto.timer

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.galrenex.business.automate.R
import com.galrenex.business.automate.editauto.widget.AutoBottomPopup
import popuplistener.OnPopupListener

/** Picks the week days of a timer; selectedDays is "1,3" (1 Monday ... 7 Sunday), empty for once. */
internal class AutoDayOfWeekPop(
    context: Context,
    date: String?,
    private val listener: OnPopupListener<AutoDayOfWeekPop>?,
) : AutoBottomPopup<String>(context, listener) {

    /**
     * Day names in box order: index 0 is day number 1, so the box at index i stands for day i + 1.
     */
    private val names = intArrayOf(
        R.string.quec_monday, R.string.quec_tuesday, R.string.quec_wednesday, R.string.quec_thursday,
        R.string.quec_friday, R.string.quec_saturday, R.string.quec_sunday
    )
    private val boxes = ArrayList<CheckBox>()

    /**
     * Built from the ticks in box order, so the days come out ascending whatever order the input
     * had. For example, Monday and Wednesday ticked give "1,3", and no box ticked gives an empty
     * string.
     */
    val selectedDays: String
        get() = boxes.indices.filter { boxes[it].isChecked }.joinToString(",") { (it + 1).toString() }

    init {
        // Non-numeric pieces are dropped and null gives an empty list, so "3, x,1" ticks Monday
        // and Wednesday. Numbers outside 1..7 match no box.
        val chosen = date?.split(",")?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        names.forEachIndexed { index, name ->
            val box = CheckBox(context)
            box.setText(name)
            box.isChecked = (index + 1) in chosen
            boxes.add(box)
            root.addView(box)
        }
        root.addView(TextView(context).apply {
            setText(com.galrenex.basic.ui.R.string.quec_cancel)
            setOnClickListener { listener?.onCancel(this@AutoDayOfWeekPop) }
        })
        root.addView(TextView(context).apply {
            setText(com.galrenex.basic.ui.R.string.quec_sure)
            setOnClickListener { listener?.onConfirm(this@AutoDayOfWeekPop) }
        })
        setContentView(root)
    }

    fun show() = showPopupWindow()
}
