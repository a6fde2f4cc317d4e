/*
 * Edits when an automation may run: an effect date (every day, weekly, monthly or a fixed date)
 * and an effect time (sunrise, sunset, none or a custom start/end window). initData builds the
 * shared precondition model from the launching intent and fills location, region name and time
 * zone. refreshView then draws the state and wires the clicks, while the helper listener classes
 * and the location dialog change the same model and labels directly. Save validates the model for
 * the chosen types and returns it to the caller under the same extra key used to launch the
 * screen.
 */
package com.galrenex.business.automate.effectTime;

import listener.ClickListener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;

import dialog.LocationDialog;

import com.galrenex.basic.common.utils.TimeZoneUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.automate.R;
import com.galrenex.business.automate.databinding.QuecAutomateEffectTimeBinding;
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;
import com.galrenex.sdk.mvvm.WindowInsetsHelper;

import java.io.Serializable;
import java.util.List;

import schedule.WeekDays;

public class EffectTimeActivity extends QuecBaseVMActivity<QuecAutomateEffectTimeBinding, EffectTimeViewModel> {

    /**
     * Package-private so the date and time click listeners can read and update it in place; every
     * choice made on this screen is held here until save returns it.
     */
    QuecAutomationPreconditionModel preconditionModel;

    /**
     * Existing task times passed by the caller, handed as-is to the WeekDays checks on save. Stays
     * null when the extra is absent, which createIntent causes for a null model or an empty list.
     */
    private List<QuecAutomationTimeModel> taskTimeList;

    /**
     * Created on the first location tap and then reused, so its selection listener is replaced on
     * each open rather than added again.
     */
    private LocationDialog locationDialog;

    public void onViewReady() {
    }

    @Override
    public void onSystemInsetsChanged(@NonNull Insets insets) {
        super.onSystemInsetsChanged(insets);
        // Adds the top system inset as extra height on the content container.
        WindowInsetsHelper.applyExtraHeight(
                this,
                binding.contentContainer,
                insets.top,
                true,
                false
        );
    }

    /**
     * Can run more than once, because initData calls it directly and again from the region-name
     * callback. setOnClickListener replaces earlier listeners, so repeated calls rebind rather
     * than duplicate.
     */
    private void refreshView() {
        bindClickListeners();
        refreshSchedule();
    }

    @Override
    public void initData() {
        // 获取 Intent 中的数据
        if (getIntent() != null && getIntent().hasExtra("QUEC_KEY_INTENT_EXTRA_EFFECT_TIME")) {
            // An intent from createIntent carries the model under this key; the cast assumes the
            // extra is a QuecAutomationPreconditionModel.
            preconditionModel = (QuecAutomationPreconditionModel) getIntent().getSerializableExtra("QUEC_KEY_INTENT_EXTRA_EFFECT_TIME");
        } else {
            // 如果没有传递数据，则构造新的 preconditionModel
            preconditionModel = new QuecAutomationPreconditionModel();
        }
        if (getIntent() != null && getIntent().hasExtra("QUEC_KEY_INTENT_EXTRA_TASK_TIME")) {
            taskTimeList = (List<QuecAutomationTimeModel>) getIntent().getSerializableExtra("QUEC_KEY_INTENT_EXTRA_TASK_TIME");
        }
        // Only fills a missing location, so a location already present in the passed model is
        // kept.
        if (TextUtils.isEmpty(preconditionModel.getLocation()) && SunTimeLocation.getCurrentLocation() != null) {
            preconditionModel.setLocation(SunTimeLocation.getCurrentLocation());
        }
        // The callback stores the resolved name and redraws, so the sunrise and sunset rows can
        // show the region once it is known. Whether it fires before or after the refresh below
        // depends on SunTimeLocation.
        SunTimeLocation.resolveRegionName(this, preconditionModel.getLocation(), regionName -> {
            preconditionModel.setRegionName(regionName);
            refreshView();
        });
        // Time zone and its id are overwritten with the device's current values, even when an
        // existing model is being edited.
        String timeZone = TimeZoneUtils.getTimeZone();
        preconditionModel.setTimeZone(timeZone);
        String timeZoneId = TimeZoneUtils.getTimeZoneId();
        preconditionModel.setTimeZoneId(timeZoneId);
        refreshView();
    }

    @NonNull
    @Override
    public QuecAutomateEffectTimeBinding createBinding() {
        return QuecAutomateEffectTimeBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<EffectTimeViewModel> getViewModelClass() {
        return EffectTimeViewModel.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open location dialog as the activity is destroyed and drops the reference.
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
    }

    private void bindClickListeners() {
        // 返回按钮
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        // 保存按钮
        binding.saveButton.setOnClickListener(new ClickListener() {
            // Checks run in order, and the first failure shows a toast and returns without setting
            // a result. Example: custom time (type 3) with a start of 08:00 but no end fails at
            // the empty-time check, before WeekDays.isTimeValid is called.
            @Override
            public void onViewClick(View v) {
                // 日出、日落需要先设置位置
                if ((preconditionModel.getEffectTimeType() == 0
                        || preconditionModel.getEffectTimeType() == 1)
                        && TextUtils.isEmpty(preconditionModel.getLocation())) {
                    ToastUtil.show(getString(R.string.quec_location_tip));
                    return;
                }
                if (preconditionModel.getEffectTimeType() == 3) {
                    if (TextUtils.isEmpty(preconditionModel.getStartTime())
                            || TextUtils.isEmpty(preconditionModel.getEndTime())) {
                        ToastUtil.show(getString(R.string.quec_time_tip));
                        return;
                    }
                    boolean timeValid = WeekDays.isTimeValid(taskTimeList, preconditionModel);
                    if (!timeValid) {
                        ToastUtil.show(getString(R.string.quec_automate_delay_tip));
                        return;
                    }
                }
                // Only weekly dates are checked against the existing task times; daily, monthly
                // and fixed dates skip this check.
                if (preconditionModel.getEffectDateType() == 1
                        && !WeekDays.isDateValid(taskTimeList, preconditionModel)) {
                    ToastUtil.show(getString(R.string.quec_automate_delay_tip));
                    return;
                }
                // Clears custom start and end times when another time type is saved, so a window
                // picked and then abandoned is not returned.
                if (preconditionModel.getEffectTimeType() != 3) {
                    preconditionModel.setStartTime(null);
                    preconditionModel.setEndTime(null);
                }
                Intent resultIntent = new Intent();
                // Returned under the same key the launcher uses, so the caller reads the result
                // the same way as a launch extra.
                resultIntent.putExtra("QUEC_KEY_INTENT_EXTRA_EFFECT_TIME", preconditionModel);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        // Both location labels open the same dialog, and a selection there updates both labels.
        binding.sunriseLocation.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showLocationDialog();
            }
        });

        binding.sunsetLocation.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showLocationDialog();
            }
        });
    }

    /**
     * Draws the date label and the selected time option from the model, then wires the option and
     * row clicks. Each option click first sets the time type in the model and then redraws, so the
     * model's type follows the highlighted option.
     */
    private void refreshSchedule() {

        // 设置生效日期（例如从 preconditionModel 中读取生效日期）
        switch (preconditionModel.getEffectDateType()) {
            case 0: // 每天
                binding.effectDateText.setText(R.string.quec_automate_every_day);
                break;
            case 1: // 每周
                // The weekly date string must parse as an integer here, or NumberFormatException
                // is thrown while the screen is being built.
                int iEffectDate = Integer.parseInt(preconditionModel.getEffectDate());
                binding.effectDateText.setText(getString(R.string.quec_automate_every_week) + WeekDays.getWeekDayName(iEffectDate));
                break;
            case 2: // 每月
                // Example: effect date "15" gives the every-month text, then 15, then the
                // quec_automate_num text.
                String date = getString(R.string.quec_automate_every_month) + preconditionModel.getEffectDate() + getString(R.string.quec_automate_num);
                binding.effectDateText.setText(date);
                break;
            case 3: // 指定日期
                binding.effectDateText.setText(preconditionModel.getEffectDate());
                break;
        }

        // With a type outside 0 to 3, no state method runs and the option rows keep their layout
        // defaults.
        switch (preconditionModel.getEffectTimeType()) {
            case 0: // 日出
                showSunriseState();
                break;
            case 1: // 日落
                // 设置日出日落选项状态
                showSunsetState();
                break;
            case 2: // 无
                showNoneState();
                break;
            case 3: // 自定义时间
                showCustomTimeState();
                break;
        }

        binding.sunriseOption.setOnClickListener(v -> {
            preconditionModel.setEffectTimeType(0);
            showSunriseState();
        });

        binding.sunsetOption.setOnClickListener(v -> {
            preconditionModel.setEffectTimeType(1);
            showSunsetState();
        });

        binding.noneOption.setOnClickListener(v -> {
            preconditionModel.setEffectTimeType(2);
            showNoneState();
        });

        binding.customOption.setOnClickListener(v -> {
            preconditionModel.setEffectTimeType(3);
            showCustomTimeState();

        });

        // 各个子项的点击事件设置（例如开始时间、结束时间选择等）
        binding.startTimeRow.setOnClickListener(new StartTimeClickListener(this));
        binding.endTimeRow.setOnClickListener(new EndTimeClickListener(this));

        binding.effectDateRow.setOnClickListener(new EffectDateClickListener(this));

    }

    // 显示日落状态（选中日落选项，显示选中图标、位置信息等）
    private void showSunsetState() {
        // 选中日落图标
        binding.sunsetIcon.setImageResource(R.mipmap.quec_auto_selected_time);
        // 显示位置信息
        binding.sunsetLocation.setVisibility(View.VISIBLE);
        binding.sunsetLocationRow.setVisibility(View.VISIBLE);
        binding.sunsetHint.setVisibility(View.VISIBLE);
        // Shows the region name only when both the location and the region name are set; otherwise
        // it shows the not-set text, so a location whose name has not resolved yet still reads as
        // unset.
        if (!TextUtils.isEmpty(preconditionModel.getLocation()) && !TextUtils.isEmpty(preconditionModel.getRegionName())) {
            binding.sunsetLocation.setText(preconditionModel.getRegionName());
        } else {
            binding.sunsetLocation.setText(R.string.quec_scene_not_set_action);
        }

        // 取消日出选中图标
        binding.sunriseIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.sunriseLocation.setVisibility(View.GONE);
        binding.sunriseLocationRow.setVisibility(View.GONE);
        binding.sunriseHint.setVisibility(View.GONE);

        // 取消指定时间选中状态
        binding.sunsetTimeIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.customTimeIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.startTimeRow.setVisibility(View.GONE);
        binding.endTimeRow.setVisibility(View.GONE);
    }

    /**
     * Selects custom time and shows the start and end rows. Stored times are filled in, but empty
     * ones leave whatever text the rows already hold.
     */
    private void showCustomTimeState() {
        binding.customTimeIcon.setImageResource(R.mipmap.quec_auto_selected_time);
        binding.startTimeRow.setVisibility(View.VISIBLE);
        binding.endTimeRow.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(preconditionModel.getStartTime())) {
            binding.startTimeText.setText(preconditionModel.getStartTime());
        }
        if (!TextUtils.isEmpty(preconditionModel.getEndTime())) {
            binding.endTimeText.setText(preconditionModel.getEndTime());
        }
        // Clears the none option's icon along with the sunrise and sunset selections.
        binding.sunsetTimeIcon.setImageResource(R.mipmap.quec_auto_select_time);
        // 取消日出日落选中图标
        binding.sunsetIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.sunsetLocation.setVisibility(View.GONE);
        binding.sunsetLocationRow.setVisibility(View.GONE);
        binding.sunsetHint.setVisibility(View.GONE);
        // 取消日出选中图标
        binding.sunriseIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.sunriseLocation.setVisibility(View.GONE);
        binding.sunriseLocationRow.setVisibility(View.GONE);
        binding.sunriseHint.setVisibility(View.GONE);
    }

    // 显示日出状态
    private void showSunriseState() {
        // 选中日出图标
        binding.sunriseIcon.setImageResource(R.mipmap.quec_auto_selected_time);
        binding.sunriseLocation.setVisibility(View.VISIBLE);
        binding.sunriseLocationRow.setVisibility(View.VISIBLE);
        binding.sunriseHint.setVisibility(View.VISIBLE);
        // Same location and region-name rule as showSunsetState.
        if (!TextUtils.isEmpty(preconditionModel.getLocation()) && !TextUtils.isEmpty(preconditionModel.getRegionName())) {
            binding.sunriseLocation.setText(preconditionModel.getRegionName());
        } else {
            binding.sunriseLocation.setText(R.string.quec_scene_not_set_action);
        }

        // 取消日落选中图标
        binding.sunsetIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.sunsetLocation.setVisibility(View.GONE);
        binding.sunsetLocationRow.setVisibility(View.GONE);
        binding.sunsetHint.setVisibility(View.GONE);

        // 取消指定时间选中状态
        binding.sunsetTimeIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.customTimeIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.startTimeRow.setVisibility(View.GONE);
        binding.endTimeRow.setVisibility(View.GONE);
    }

    /**
     * Seeds the dialog with the saved location when there is one and re-registers the selection
     * listener on every call. It shows the dialog only if it is not already visible, so a second
     * tap while it is open adds nothing.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new LocationDialog(this);
        }
        if (!TextUtils.isEmpty(preconditionModel.getLocation())) {
            locationDialog.setLocation(preconditionModel.getLocation());
        }
        // The selection updates the model and both the sunrise and sunset labels, so switching
        // between those options later shows the same place.
        locationDialog.setOnLocationSelectedListener((regionName, location) -> {
            preconditionModel.setRegionName(regionName);
            preconditionModel.setLocation(location);
            binding.sunriseLocation.setText(regionName);
            binding.sunsetLocation.setText(regionName);
        });
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the dialog's location each time the activity resumes, provided the dialog has
        // been created.
        if (locationDialog != null) {
            locationDialog.refreshLocation();
        }
    }

    // 显示无选项状态
    private void showNoneState() {
        // 选中无选项图标，取消日出日落选中图标
        binding.sunsetTimeIcon.setImageResource(R.mipmap.quec_auto_selected_time);
        binding.sunsetIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.sunsetLocation.setVisibility(View.GONE);
        binding.sunsetLocationRow.setVisibility(View.GONE);
        binding.sunsetHint.setVisibility(View.GONE);
        binding.sunriseIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.sunriseLocation.setVisibility(View.GONE);
        binding.sunriseLocationRow.setVisibility(View.GONE);
        binding.sunriseHint.setVisibility(View.GONE);
        binding.customTimeIcon.setImageResource(R.mipmap.quec_auto_select_time);
        binding.startTimeRow.setVisibility(View.GONE);
        binding.endTimeRow.setVisibility(View.GONE);
    }

    /**
     * Builds the launch intent. The task-time list is attached only with a non-null model and only
     * when it has entries, so a null model gives an intent with no extras and initData starts from
     * a new model.
     */
    public static Intent createIntent(Context context, QuecAutomationPreconditionModel preconditionModel, List<QuecAutomationTimeModel> taskTimeList) {
        Intent intent = new Intent(context, EffectTimeActivity.class);
        if (preconditionModel != null) {
            intent.putExtra("QUEC_KEY_INTENT_EXTRA_EFFECT_TIME", preconditionModel);
            if (taskTimeList != null && taskTimeList.size() > 0) {
                intent.putExtra("QUEC_KEY_INTENT_EXTRA_TASK_TIME", (Serializable) taskTimeList);
            }
        }
        return intent;
    }
}
