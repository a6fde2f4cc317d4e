/*
 * Opens the effect-date dialog for the activity's shared precondition model, prefilled with the
 * model's current date type and date. On confirm, it writes both values back into the model and
 * redraws the date label. The label uses the same four-case mapping as the activity's
 * refreshSchedule, so the two switches must change together.
 */
package com.galrenex.business.automate.effectTime;

import listener.ClickListener;

import android.view.View;

import dialog.EffectDateDialog;

import com.galrenex.business.automate.R;

import schedule.WeekDays;

class EffectDateClickListener extends ClickListener {

    /**
     * Held so the dialog callback can reach the model and binding of the screen that created this
     * listener.
     */
    final EffectTimeActivity activity;

    EffectDateClickListener(EffectTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        EffectDateDialog dialog = new EffectDateDialog(activity);
        dialog.setEffectDateType(activity.preconditionModel.getEffectDateType());
        dialog.setEffectDate(activity.preconditionModel.getEffectDate());
        dialog.setOnDateSelectedListener((type, date) -> {
            activity.preconditionModel.setEffectDateType(type);
            activity.preconditionModel.setEffectDate(date);
            switch (activity.preconditionModel.getEffectDateType()) {
                case 0: // 每天
                    activity.binding.effectDateText.setText(R.string.quec_automate_every_day);
                    break;
                case 1: // 每周
                    // Weekly dates are stored as a numeric string; Integer.parseInt throws
                    // NumberFormatException otherwise, so the dialog must return digits for type
                    // 1.
                    int iEffectDate = Integer.parseInt(activity.preconditionModel.getEffectDate());
                    activity.binding.effectDateText.setText(activity.getString(R.string.quec_automate_every_week) + WeekDays.getWeekDayName(iEffectDate));
                    break;
                case 2: // 每月
                    String dateStr = activity.getString(R.string.quec_automate_every_month) + activity.preconditionModel.getEffectDate() + activity.getString(R.string.quec_automate_num);
                    activity.binding.effectDateText.setText(dateStr);
                    break;
                case 3: // 指定日期
                    activity.binding.effectDateText.setText(activity.preconditionModel.getEffectDate());
                    break;
            }
        }).show();
    }
}
