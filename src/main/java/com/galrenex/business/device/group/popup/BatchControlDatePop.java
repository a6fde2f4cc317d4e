/*
 * Picks a date and time in a wheel picker embedded in the popup, or an hour-minute-second duration
 * when the property's data type is countdown, and submits it. The picker's change listener keeps
 * selectedDate current. On submit that date becomes epoch milliseconds, or seconds since midnight
 * for countdown. The save listener also gets it formatted as yyyy-MM-dd HH:mm:ss for display.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlDateBinding;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.log.Logger;

public class BatchControlDatePop extends BatchControlBasePopup {

    private final ModelBasic basic;
    private QuecDeviceGroupPopBatchControlDateBinding binding;

    /**
     * Starts at the current time, so submitting without touching the picker sends now; countdown
     * resets it to 00:00:00.
     */
    private Date selectedDate = new Date();

    public BatchControlDatePop(Context context, ModelBasic basic) {
        super(context);
        this.basic = basic;
        setContentView(R.layout.quec_device_group_pop_batch_control_date);
    }

    /**
     * Creates a new formatter on each call, using the device's default locale and time zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    private void initView() {
        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
        if (basic == null) {
            return;
        }
        binding.tvTitle.setText(basic.getName());
        // Runs only after the null check, since initTimePicker reads basic's data type.
        initTimePicker();
        binding.tvSubmit.setOnClickListener(v -> {
            // countdown类型换算为秒数，否则取时间戳
            boolean time = TextUtils.equals(basic.dataType, "countdown");
            // For example, a countdown of 01:02:03 sends 3723. Otherwise the value is
            // Date.getTime(), in milliseconds since the epoch.
            String resultValue = String.valueOf(time ? toSecondsOfDay(selectedDate) : selectedDate.getTime());
            if (saveListener != null) {
                // The display string shows a full date even for countdown, while the value holds
                // the converted number.
                saveListener.onTextSubmit(formatDate(selectedDate), resultValue);
            } else {
                valueCallback.dispatch(getContext(), basic, resultValue);
            }
            dismiss();
        });
    }

    /**
     * Only the hour, minute and second fields count, read in the default time zone, so the date
     * part is ignored and the result runs from 0 to 86399. For example, 23:59:59 gives 82800 +
     * 3540 + 59 = 86399.
     */
    public long toSecondsOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * Builds the wheel picker inside flTimePicker. By default it shows year, month, day, hour and
     * minute wheels, with seconds hidden and unit labels blanked.
     */
    private void initTimePicker() {
        // This select callback only logs. The selection reaches selectedDate solely through the
        // change listener, so submit uses the last wheel change.
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(getContext(), (date, v) -> {
            Logger.log(formatDate(date));
        })
                .setLayoutRes(R.layout.quec_device_group_pickerview_custom_time,
                        v1 -> Logger.log("initTimePicker::listener"))
                .setTimeSelectChangeListener(date -> {
                    selectedDate = date;
                })
                .setType(new boolean[]{true, true, true, true, true, false}).isCyclic(false).setOutSideCancelable(false).setLabel("", "", "", "", "", "") // 设置空字符串以隐藏单位提示
                .setDecorView(binding.flTimePicker).setItemVisibleCount(3)
                .setContentTextSize(18).setTextColorOut(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W6)).setTextColorCenter(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W1)).setLineSpacingMultiplier(2.0f).isCenterLabel(true)
                .setBgColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.B2));
        // Countdown switches the wheels to hour, minute and second with localized unit labels. It
        // also starts both the picker and selectedDate at 00:00:00, so an untouched submit sends
        // 0.
        if (TextUtils.equals(basic.dataType, "countdown")) {
            Calendar defaultCal = Calendar.getInstance();
            defaultCal.set(0, 0, 0, 0, 0, 0);
            selectedDate = defaultCal.getTime();
            pickerBuilder.setType(new boolean[]{false, false, false, true, true, true}).setDate(defaultCal).setLabel("", "", "", getContext().getResources().getString(R.string.quec_hour), getContext().getResources().getString(R.string.quec_minute), getContext().getResources().getString(R.string.quec_second));
        }
        pickerBuilder
                .setDividerColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.B2));
        pickerBuilder
                .build().show(binding.tvTitle, false);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceGroupPopBatchControlDateBinding.bind(contentView);
        initView();
    }
}
