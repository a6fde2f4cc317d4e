/*
 * Opens a time picker for the end of the custom window, prefilled with the model's end time when
 * one is set and titled with the end-time string. A chosen time is written to both the end-time
 * label and the shared precondition model.
 */
package com.galrenex.business.automate.effectTime;

import listener.ClickListener;

import android.text.TextUtils;
import android.view.View;

import dialog.TimePickerDialog;

import com.galrenex.business.automate.R;

class EndTimeClickListener extends ClickListener {

    final EffectTimeActivity activity;

    EndTimeClickListener(EffectTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        TimePickerDialog timePicker = new TimePickerDialog(activity);
        if (!TextUtils.isEmpty(activity.preconditionModel.getEndTime())) {
            timePicker.setTime(activity.preconditionModel.getEndTime());
        }
        timePicker.setTitle(activity.getString(R.string.quec_automate_end_time));
        timePicker.setOnTimeSelectedListener(time -> {
            activity.binding.endTimeText.setText(time);
            activity.preconditionModel.setEndTime(time);
        }).show();
    }
}
