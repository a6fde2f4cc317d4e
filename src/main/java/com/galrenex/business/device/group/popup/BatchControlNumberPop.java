/*
 * Batch control popup that picks a number on a tick seek bar, with step buttons and a link to
 * typed entry, and submits the shown text. onViewCreated binds the views and calls setupViews.
 * When a model is present, setupViews titles the popup, configures the bar from the first spec's
 * min, max and step, and builds the tip text whose clickable part opens
 * BatchControlNumberInputPop. Bar moves, step buttons and typed results all update the tvValue
 * label. Saving sends the label's text to saveListener or valueCallback before dismissing.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.basic.common.utils.ColorUtils;
import com.galrenex.basic.common.utils.QuecSpanUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlNumberBinding;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import util.QuecStringUtil;

/**
 * 数字范围批量控制弹窗
 */
public class BatchControlNumberPop extends BatchControlBasePopup {

    // 传入范围模型
    private final ModelBasic modelBasic;
    // 当前值
    private String currentValue = "";
    // 控件
    private QuecDeviceGroupPopBatchControlNumberBinding binding;


    public BatchControlNumberPop(Context context, ModelBasic modelBasic) {
        super(context);
        this.modelBasic = modelBasic;
        setContentView(R.layout.quec_device_group_pop_batch_control_number);
    }

    /**
     * FLOAT and DOUBLE models are parsed as floats and every other type as ints, so max, min and
     * step must be parsable strings for that type or setup throws.
     */
    private void setupSeekBar() {
        NumSpecs upSpec = (NumSpecs) modelBasic.getSpecs().get(0);
        if (TextUtils.equals(modelBasic.getDataType(), "FLOAT")
                || TextUtils.equals(modelBasic.getDataType(), "DOUBLE")) {
            // 浮点型
            float max = Float.parseFloat(upSpec.getMax());
            float min = Float.parseFloat(upSpec.getMin());
            float pace = Float.parseFloat(upSpec.getStep());
            // The tick count is the number of step positions including both ends: min 0, max 10
            // and step 0.5 give (10 - 0) / 0.5 + 1 = 21.
            int tickCount = (int) ((max - min) / pace) + 1;  // 计算 Tick 个数
            // Float progress keeps two decimals.
            binding.seekBar.setDecimalScale(2);
            binding.seekBar.setMin(min);
            binding.seekBar.setMax(max);
            updateTickCount(tickCount);
            // The bar always starts at min, not at any existing value.
            binding.seekBar.setProgress(min);
            currentValue = String.valueOf(min);
        } else {
            // 整型
            int max = Integer.parseInt(upSpec.getMax());
            int min = Integer.parseInt(upSpec.getMin());
            int pace = Integer.parseInt(upSpec.getStep());
            // Integer division needs a nonzero step; min 0, max 100 and step 1 give 101 ticks,
            // which updateTickCount skips because the count is over 50.
            int tickCount = (max - min) / pace + 1;  // 计算 Tick 个数
            binding.seekBar.setMin(min);
            binding.seekBar.setMax(max);
            updateTickCount(tickCount);
            binding.seekBar.setProgress(min);
            currentValue = String.valueOf(min);
        }

        // Writes the first label from the bar so tvValue already holds a number before an INT step
        // button parses it.
        syncInputText();

        binding.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {
                // The label follows the bar both while dragging and on release.
                syncInputText();
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                syncInputText();
            }
        });
        binding.btnDecrease.setOnClickListener(v -> decreaseValue(upSpec));
        binding.btnIncrease.setOnClickListener(v -> increaseValue(upSpec));
    }

    /**
     * 安全更新 SeekBar 的 tick 数量（仅在数量小于或等于 50 时更新）
     *
     * @param tickCount 要设置的 tick 数量
     */
    private void updateTickCount(int tickCount) {
        // 判断 tickCount 是否有效且在最大限制内
        if (tickCount <= 50 && tickCount >= 0) {
            // 设置 tick 数量
            binding.seekBar.setTickCount(tickCount);
        }
    }

    /**
     * 增加 SeekBar 的值
     */
    private void increaseValue(NumSpecs upSpec) {
        // The INT path reads the current number from the label rather than the bar, adds one step
        // only while below max, then clamps: max 100, step 30 and a label of 90 give 120, stored
        // as 100.
        if (TextUtils.equals("INT", modelBasic.getDataType())) {
            // 整型处理
            int current = Integer.parseInt(binding.tvValue.getText().toString()); // 从输入框获取当前值
            int max = Integer.parseInt(upSpec.getMax());
            int step = Integer.parseInt(upSpec.getStep());
            if (current < max) {
                current += step; // 增加步长
            }
            if (current > max) {
                current = max; // 超出上限，修正为最大值
            }
            binding.seekBar.setProgress(current);
            currentValue = String.valueOf(current);
        } else {
            // 浮点型处理
            float currentProgress = binding.seekBar.getProgressFloat();
            float max = Float.parseFloat(upSpec.getMax());
            float step = Float.parseFloat(upSpec.getStep());

            // Non-INT types step the float progress with string-based addition through
            // QuecStringUtil; the max check after it applies only when the reading was already
            // above max.
            if (currentProgress < max) {
                String tempNew = QuecStringUtil.add(String.valueOf(currentProgress), String.valueOf(step));
                binding.seekBar.setProgress(Float.parseFloat(tempNew));
                currentValue = tempNew;
            }
            if (currentProgress > max) {
                binding.seekBar.setProgress(max);
                currentValue = String.valueOf(max);
            }
        }
        // Both branches end here, so the label is refreshed after every press, including presses
        // at a limit that change nothing.
        syncInputText();
    }


    /**
     * 初始化视图并设置监听。
     */
    private void setupViews() {

        // Close is wired before the null check so the popup can still be dismissed without a
        // model.
        binding.btnClose.setOnClickListener(v -> dismiss());

        // Without a model nothing else is set up, so the title, bar, tip and save button stay as
        // the layout defines them.
        if (modelBasic == null) {
            return;
        }

        binding.tvTitle.setText(modelBasic.getName());
        setupSeekBar();
        // The tip is built from two size-14 pieces, and only the second is clickable and opens
        // typed entry.
        QuecSpanUtil.with(binding.tvTip)
                .append(getContext().getString(R.string.quec_control_not_precise))
                .size(14, true)
                .color(ColorUtils.getColor(com.galrenex.ui.config.R$color.W2))
                .append(getContext().getString(R.string.quec_control_manual_entry))
                .size(14, true)
                .clickable(ColorUtils.getColor(R.color.color_edit), true, v -> openManualInput())
                .commit();

        binding.btnSave.setOnClickListener(v -> {
            // The label's text is submitted as-is, passed twice to onTextSubmit; valueCallback is
            // used only when no saveListener is set.
            String value = binding.tvValue.getText().toString();
            if (saveListener != null) {
                saveListener.onTextSubmit(value, value);
            } else {
                valueCallback.dispatch(getContext(), modelBasic, value);
            }
            dismiss();
        });
    }

    private void openManualInput() {
        // The confirm button is hidden while typed entry is open and shown again only from the
        // result callback.
        binding.btnConfirm.setVisibility(View.INVISIBLE);
        // The label's current text seeds the input popup's field.
        BatchControlNumberInputPop numberEditPop = new BatchControlNumberInputPop(getContext(), modelBasic, binding.tvValue.getText().toString(), result -> {
            binding.btnConfirm.setVisibility(View.VISIBLE);
            if (TextUtils.equals("INT", modelBasic.getDataType())) {
                // INT results are parsed as int and every other type as float, matching the data
                // type the input popup validated against.
                int inputValue = Integer.parseInt(result.getData());
                binding.seekBar.setProgress(inputValue);
                currentValue = String.valueOf(inputValue);
            } else {
                float inputValue = Float.parseFloat(result.getData());
                binding.seekBar.setProgress(inputValue);
                currentValue = String.valueOf(inputValue);
            }
            // The label is set to the typed text directly instead of re-reading the bar, so it
            // shows exactly what was entered.
            binding.tvValue.setText(result.getData());
        });
        numberEditPop.showPopupWindow();
    }

    /**
     * 获取数值，自动判断整型或者浮点型。
     */
    private String getValueText() {
        // INT reads the bar's integer progress, FLOAT and DOUBLE its float progress, and any other
        // type falls back to currentValue.
        if (TextUtils.equals(modelBasic.getDataType(), "INT")) {
            return String.valueOf(binding.seekBar.getProgress());
        }
        if (TextUtils.equals(modelBasic.getDataType(), "FLOAT")
                || TextUtils.equals(modelBasic.getDataType(), "DOUBLE")) {
            return String.valueOf(binding.seekBar.getProgressFloat());
        }
        return currentValue;
    }

    /**
     * 减少 SeekBar 的值
     */
    private void decreaseValue(NumSpecs upSpec) {
        // Mirror of increaseValue: with min 0, step 30 and a label of 20, subtracting gives -10,
        // which is clamped to 0.
        if (TextUtils.equals("INT", modelBasic.getDataType())) {
            // 整型处理
            int current = Integer.parseInt(binding.tvValue.getText().toString()); // 从输入框获取当前值
            int min = Integer.parseInt(upSpec.getMin());
            int step = Integer.parseInt(upSpec.getStep());
            if (current > min) {
                current -= step; // 减少步长
            }
            if (current < min) {
                current = min; // 低于下限，修正为最小值
            }
            binding.seekBar.setProgress(current);
            currentValue = String.valueOf(current);
        } else {
            // 浮点型处理
            float currentProgress = binding.seekBar.getProgressFloat();
            float min = Float.parseFloat(upSpec.getMin());
            float step = Float.parseFloat(upSpec.getStep());

            // Subtraction is string-based as well, and the min clamp below applies only when the
            // reading was already under min.
            if (currentProgress > min) {
                String tempNew = QuecStringUtil.subtract(String.valueOf(currentProgress), String.valueOf(step));
                binding.seekBar.setProgress(Float.parseFloat(tempNew));
                currentValue = tempNew;
            }
            if (currentProgress < min) {
                binding.seekBar.setProgress(min);
                currentValue = String.valueOf(min);
            }
        }
        syncInputText();
    }

    /**
     * 同步输入框与 SeekBar 的值
     */
    private void syncInputText() {
        // Because the text comes from getValueText, the bar rather than currentValue decides the
        // label for INT, FLOAT and DOUBLE.
        binding.tvValue.setText(getValueText());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // The binding is assigned before setupViews because every setup step reads it.
        binding = QuecDeviceGroupPopBatchControlNumberBinding.bind(contentView);
        setupViews();
    }

}
