/*
 * Opens a time picker for the start of the custom window, prefilled with the model's current start
 * time when one exists. The chosen time updates the start-time label and the shared precondition
 * model, which save later requires together with an end time.
 */
package com.galrenex.business.automate.effectTime;

import listener.ClickListener;

import android.text.TextUtils;
import android.view.View;

import dialog.TimePickerDialog;

import com.galrenex.business.automate.R;

class StartTimeClickListener extends ClickListener {

    final EffectTimeActivity activity;

    StartTimeClickListener(EffectTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        TimePickerDialog timePicker = new TimePickerDialog(activity);
        if (!TextUtils.isEmpty(activity.preconditionModel.getStartTime())) {
            timePicker.setTime(activity.preconditionModel.getStartTime());
        }
        timePicker.setTitle(activity.getString(R.string.quec_automate_start_time));
        timePicker.setOnTimeSelectedListener(time -> {
            activity.binding.startTimeText.setText(time);
            activity.preconditionModel.setStartTime(time);
        }).show();
    }
}
