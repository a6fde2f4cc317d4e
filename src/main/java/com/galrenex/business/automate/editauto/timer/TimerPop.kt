/*
 * Bottom popup for picking an hour and a minute on two wheels, plus a day selection that comes
 * from a nested day-of-week popup. The layout is set in init, but the views are only bound in
 * onViewCreated. That step fills both wheels from initTime, parsed as "HH:mm", and shows the
 * formatted date text. Confirm and cancel just hand this popup to the listener, so the caller then
 * reads getSelectedTime and getDate. Because binding is lateinit, getSelectedTime must not run
 * before onViewCreated.
 */
package com.galrenex.business.automate.editauto.timer

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import com.contrarywind.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.galrenex.business.automate.R
import com.galrenex.business.automate.databinding.QuecAutoTimerSelectTimeDialogBinding
import com.galrenex.business.automate.editauto.widget.AutoBottomPopup
import com.galrenex.business.automate.utils.DateFormatter
import datetime.TimerStartTime
import app.log.Logger
import popuplistener.OnPopupListener as DelayChangeListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

internal class TimerPop(
    private val context: Context,
    private var initTime: String?,
    initDate: String?,
    private val listener: DelayChangeListener<TimerPop>?,
) : AutoBottomPopup<Pair<out String, out String>>(context, listener) {

    /**
     * Starts as initDate and is replaced whenever the day-of-week popup is confirmed; setupViews
     * turns null or empty into "".
     */
    private var date: String? = initDate
    private lateinit var binding: QuecAutoTimerSelectTimeDialogBinding


    init {
        setContentView(R.layout.quec_auto_timer_select_time_dialog)
    }

    private fun setupViews() {
        binding.btnCancel.setOnClickListener { onCancelClick() }
        binding.btnConfirm.setOnClickListener { onConfirmClick() }
        binding.layoutDate.setOnClickListener { onDateClick() }
        // A null or empty initTime is replaced by TimerStartTime.defaultDays(), so both wheel
        // initialisers parse that value instead.
        if (TextUtils.isEmpty(initTime)) {
            initTime = TimerStartTime.defaultDays()
        }
        if (TextUtils.isEmpty(date)) {
            date = ""
        }
        // The wheels must be built after initTime is defaulted, because each of them parses it.
        initHourWheel()
        initMinuteWheel()
        updateDisplayText()
    }

    private fun initHourWheel() {
        var currentPos = 0
        val hourList: MutableList<String> = mutableListOf()
        val hour = getContext().getString(com.galrenex.ui.config.`R$string`.quec_hour)
        // Each wheel index equals its hour: index 7 is "7" plus the hour label, so getSelectedTime
        // can use the position directly.
        for (i in 0..23) {
            hourList.add(i.toString() + hour)
        }
        try {
            // "08:30" gives HOUR_OF_DAY 8, so the wheel starts at index 8; on a ParseException the
            // position stays 0.
            val sdf = SimpleDateFormat("HH:mm")
            val date = sdf.parse(initTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            currentPos = calendar[Calendar.HOUR_OF_DAY]
        } catch (e: ParseException) {
            Logger.e("TimerSelectActionPop", " initHour $e")
        }
        setupWheel(binding.wheelViewHour, hourList, currentPos) { onHourSelected(it) }
    }

    /**
     * Shared by both wheels: a non-cyclic wheel showing 5 items, backed by the given labels,
     * starting at currentPos, and reporting selections to lis.
     */
    private fun setupWheel(
        wheel: WheelView,
        minuteList: MutableList<String>,
        currentPos: Int,
        lis: OnItemSelectedListener,
    ) {

        wheel.setLineSpacingMultiplier(2.8f)
        wheel.setTextSize(18f)
        wheel.setItemsVisibleCount(5)
        wheel.setDividerWidth(0)
        wheel.setTypeface(Typeface.DEFAULT)
        wheel.setCyclic(false)
        wheel.setAdapter(ArrayWheelAdapter(minuteList))
        wheel.setCurrentItem(currentPos)
        wheel.setOnItemSelectedListener(lis)
    }

    private fun initMinuteWheel() {
        val minuteList: MutableList<String> = mutableListOf()
        var currentPos = 0
        val hour = getContext().getString(com.galrenex.ui.config.`R$string`.quec_minute)
        // Each index equals its minute, 0 to 59, so "08:30" starts this wheel at index 30.
        for (i in 0..59) {
            minuteList.add(i.toString() + hour)
        }
        try {
            val sdf = SimpleDateFormat("HH:mm")
            val date = sdf.parse(initTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            currentPos = calendar[Calendar.MINUTE]
        } catch (e: ParseException) {
            Logger.e("TimerSelectActionPop", " initMin $e")
        }
        setupWheel(binding.wheelViewMinute, minuteList, currentPos) { onMinuteSelected(it) }
    }

    private fun onHourSelected(position: Int) {
        // Nothing to do; the selection is read in getSelectedTime()
    }

    private fun onMinuteSelected(position: Int) {
        // Nothing to do; the selection is read in getSelectedTime()
    }

    /**
     * Runs at setup and again after each confirmed day selection.
     */
    private fun updateDisplayText() {
        binding.tvDate.text = DateFormatter.format(getContext(), date)
    }

    private fun onConfirmClick() {
        listener?.onConfirm(this)
    }

    private fun onCancelClick() {
        listener?.onCancel(this)
    }

    /**
     * Seeds the day popup with the current date; DayOfWeekListener writes its result back into
     * this popup.
     */
    private fun onDateClick() {
        AutoDayOfWeekPop(context, date,
            DayOfWeekListener(this)
        ).show()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // binding is only assigned here, and setupViews relies on it, so this order is required.
        binding = QuecAutoTimerSelectTimeDialogBinding.bind(contentView)
        setupViews()
    }

    private class DayOfWeekListener(private val pop: TimerPop) : DelayChangeListener<AutoDayOfWeekPop> {
        override fun onCancel(dialog: AutoDayOfWeekPop) {
            dialog.dismiss()
        }

        /**
         * Dismisses the day popup, stores its selectedDays as date and refreshes the label;
         * cancelling leaves date unchanged.
         */
        override fun onConfirm(dialog: AutoDayOfWeekPop) {
            dialog.dismiss()
            pop.date = dialog.selectedDays
            pop.updateDisplayText()
        }
    }

    /**
     * Reads both wheel indices as values and zero-pads them, so hour 7 and minute 5 give "07:05".
     */
    fun getSelectedTime(): String {
        val selectedHour = binding.wheelViewHour.currentItem

        val selectedMinute = binding.wheelViewMinute.currentItem

        return String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute)
    }

    /**
     * Returns "" after setup if no day was ever chosen, or the last confirmed selectedDays.
     */
    fun getDate(): String? {
        return date
    }

}
