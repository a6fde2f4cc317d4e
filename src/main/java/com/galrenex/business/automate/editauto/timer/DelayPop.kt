/*
 * Bottom popup that lets the user pick a delay in minutes and seconds on two wheels and reports
 * confirm or cancel to an optional listener. The content layout is set in init and bound in
 * onViewCreated. setupViews then wires the buttons, seeds both wheels from delayTime, and
 * refreshes the confirm button and subtitle. Every wheel change re-runs those two refreshes.
 * selectedDelay reads the wheels back as total seconds, so callers can read it from the popup
 * passed to onConfirm.
 */
package com.galrenex.business.automate.editauto.timer

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.contrarywind.view.WheelView
import com.galrenex.business.automate.R
import com.galrenex.business.automate.databinding.QuecAutoDialogDelayTimeBinding
import com.galrenex.business.automate.editauto.widget.AutoBottomPopup
import com.contrarywind.listener.OnItemSelectedListener
import popuplistener.OnPopupListener as DelayChangeListener
import com.contrarywind.adapter.ArrayWheelAdapter

internal class DelayPop(
    context: Context,
    private var delayTime: Int,
    private val listener: DelayChangeListener<DelayPop>?
) : AutoBottomPopup<Int?>(context, listener) {
    /**
     * Assigned in onViewCreated; selectedDelay and the update methods throw if called before that.
     */
    private lateinit var binding: QuecAutoDialogDelayTimeBinding

    // Set once either button is clicked so the listener is notified only once
    private var cancelTriggered = false

    init {
        setContentView(R.layout.quec_auto_dialog_delay_time)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = QuecAutoDialogDelayTimeBinding.bind(contentView)
        setupViews()
    }

    private fun setupViews() {
        binding.cancelButton.setOnClickListener { v: View? ->
            if (!cancelTriggered) {
                cancelTriggered = true
                listener?.onCancel(this)
            }
        }
        binding.confirmButton.setOnClickListener { v: View? ->
            if (!cancelTriggered) {
                cancelTriggered = true
                listener?.onConfirm(this)
            }
        }
        setupSecondWheel()
        setupMinuteWheel()
        updateConfirmButton()
        updateSubtitle()
    }

    private fun setupSecondWheel() {
        val minutes: MutableList<String?> = ArrayList<String?>()
        val minute = context.getString(com.galrenex.ui.config.`R$string`.quec_second)
        for (i in 0..<60) {
            minutes.add(i.toString() + minute)
        }
        // Seconds part of the starting delay: a delayTime of 125 selects index 5, which is 5
        // seconds.
        val min = delayTime % 60

        setupWheel(binding.wheelViewSecond, minutes, min) { index: Int ->
            updateConfirmButton()
            updateSubtitle()
        }
    }

    private fun setupMinuteWheel() {
        //分
        val minutes: MutableList<String?> = ArrayList<String?>()
        val minute = context.getString(com.galrenex.ui.config.`R$string`.quec_minute)
        for (i in 0..<60) {
            minutes.add(i.toString() + minute)
        }
        // Minutes part of the starting delay: a delayTime of 125 selects index 2, so the wheels
        // open at 2 min 5 s.
        val min = delayTime / 60

        setupWheel(binding.wheelViewMin, minutes, min) { index: Int ->
            updateConfirmButton()
            updateSubtitle()
        }
    }

    private fun setupWheel(
        wheel: WheelView?,
        minuteList: MutableList<String?>,
        currentPos: Int,
        lis: OnItemSelectedListener?
    ) {
        wheel!!.setLineSpacingMultiplier(2.7f)
        wheel.setItemsVisibleCount(5)
        wheel.setDividerWidth(0)
        wheel.setTypeface(Typeface.DEFAULT)
        wheel.setCyclic(false)
        // Each item's index equals the number it shows, since the lists are built from 0 upward;
        // selectedDelay depends on that.
        wheel.setAdapter(ArrayWheelAdapter<String?>(minuteList))
        wheel.setCurrentItem(currentPos)
        wheel.setOnItemSelectedListener(lis)
    }

    private fun updateSubtitle() {
        // Splits the total back into minutes and seconds for the subtitle format, which takes them
        // in that order.
        val min: Int = selectedDelay() / 60
        val sec: Int = selectedDelay() % 60
        binding.subtitle.text = String.format(
            context.getString(R.string.quec_auto_delay_subtitle),
            min,
            sec
        )
    }

    private fun updateConfirmButton() {
        // A zero delay, with both wheels at index 0, cannot be confirmed, so the button is
        // disabled and dimmed.
        if (binding.wheelViewMin.getCurrentItem() == 0 &&
            binding.wheelViewSecond.getCurrentItem() == 0
        ) {
            binding.confirmButton.setEnabled(false)
            binding.confirmButton.setAlpha(0.3f)
        } else {
            binding.confirmButton.setEnabled(true)
            binding.confirmButton.setAlpha(1f)
        }
    }

    fun selectedDelay(): Int {
        // Total seconds: minute index 2 and second index 5 give 2*60+5 = 125.
        return binding.wheelViewMin.getCurrentItem() * 60 + binding.wheelViewSecond.getCurrentItem()
    }
}
