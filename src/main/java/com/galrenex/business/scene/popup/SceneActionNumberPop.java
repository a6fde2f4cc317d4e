/*
 * Shows a popup for picking a numeric value for a scene action, using a tick seek bar and plus and
 * minus buttons, then passes the result to the save listener. The constructor sets the layout.
 * onViewCreated binds it and runs setupViews, which reads the model's first spec as NumSpecs and
 * calls setupSeekBar to set the range, ticks, starting value and listeners. The value is kept in
 * intValue when the data type is exactly "INT" and in currentValue otherwise. Bar drags, both
 * buttons and the confirm button all read or write that same field. Each button press stamps
 * lastChangeTime, and the seek listener ignores bar callbacks for 500 ms after it.
 */
package com.galrenex.business.scene.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.bean.SceneActionModel;
import com.galrenex.business.scene.databinding.QuecScenePopNumberBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import util.QuecStringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.log.Logger;

public class SceneActionNumberPop extends SceneActionBasePopup {

    private QuecScenePopNumberBinding binding;
    /**
     * Time in milliseconds of the last plus or minus press. onSeeking compares against it so it
     * can skip bar callbacks that arrive within 500 ms.
     */
    private long lastChangeTime = 0;
    /**
     * Holds the value when the data type is "INT". For every other type currentValue holds it, and
     * only the field picked by isIntType is read.
     */
    private int intValue;
    private double currentValue;
    /**
     * Number of fraction digits used for the shown and confirmed value. It is set only for non-INT
     * types, in setupSeekBar.
     */
    private int decimalScale;
    /**
     * The model's first spec, cast to NumSpecs. It supplies min, step and unit, and max for the
     * bar.
     */
    private NumSpecs specs;
    private final SceneActionModel model;

    public SceneActionNumberPop(Context context, SceneActionModel model) {
        super(context);
        this.model = model;
        setContentView(R.layout.quec_scene_pop_number);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecScenePopNumberBinding.bind(view);
        setupViews();
    }

    /**
     * Moves down one step only while the value is above min, then clamps to min. With min 0, step
     * 5 and value 3 the result is -2, then 0. An empty min or step counts as 0. The bar and the
     * text are then refreshed from the field.
     */
    private void decreaseValue(NumSpecs specAttr) {
        lastChangeTime = System.currentTimeMillis();
        if (isIntType()) {
            int current = this.intValue;
            int min = TextUtils.isEmpty(specAttr.getMin()) ? 0 : Integer.parseInt(specAttr.getMin());
            int step = TextUtils.isEmpty(specAttr.getStep()) ? 0 : Integer.parseInt(specAttr.getStep());
            if (current > min) {
                this.intValue = current - step;
            }
            if (this.intValue < min) {
                this.intValue = min;
            }
            binding.seekBar.setProgress(intValue);
        } else {
            double current = this.currentValue;
            double min = TextUtils.isEmpty(specAttr.getMin()) ? 0 : Double.parseDouble(specAttr.getMin());
            double step = TextUtils.isEmpty(specAttr.getStep()) ? 0 : Double.parseDouble(specAttr.getStep());
            if (current > min) {
                // The string forms of both numbers go through QuecStringUtil.subtract, and the
                // result is parsed back into a double.
                this.currentValue = Double.parseDouble(QuecStringUtil.subtract(String.valueOf(current), String.valueOf(step)));
            }
            if (this.currentValue < min) {
                this.currentValue = min;
            }
            binding.seekBar.setProgress((float) this.currentValue);
        }
        updateValueText();
    }

    /**
     * Only counts from 0 to 50 reach the bar. With min 0, max 100 and step 1 the count is 101, so
     * the bar keeps its current tick setting.
     */
    private void updateTickCount(int tickCount) {
        if (tickCount <= 50 && tickCount >= 0) {
            binding.seekBar.setTickCount(tickCount);
        }
    }

    private void setupViews() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.ivReduce.setImageResource(R.mipmap.quec_scene_ic_reduce_dark);
            binding.ivAdd.setImageResource(R.mipmap.quec_scene_add_dark);
        } else {
            binding.ivReduce.setImageResource(R.mipmap.quec_scene_ic_reduce);
            binding.ivAdd.setImageResource(R.mipmap.quec_scene_add);
        }
        binding.cancelArea.setOnClickListener(v -> {
            cancelListener.onCancel();
            dismiss();
        });
        // Without a model only the cancel area is wired, so the title, bar, plus and minus buttons
        // and both bottom buttons stay unset.
        if (model == null) {
            return;
        }
        binding.tvTitle.setText(model.getModelBasic().getName());
        // Only the first spec is read, and the cast throws unless it is a NumSpecs.
        this.specs = (NumSpecs) model.getModelBasic().getSpecs().get(0);
        setupSeekBar();
        binding.bottomBar.btnConfirm.setOnClickListener(v -> {
            String value = formatValue();
            Logger.log("value ==" + value);
            // "FLOAT" and "DOUBLE" send a double and "INT" sends an int. Any other type sends the
            // formatted string. Each branch passes the unit from specs.
            if (saveListener != null) {
                if ("FLOAT".equals(model.getModelBasic().getDataType())) {
                    String newValue = TextUtils.isEmpty(value) ? "0.0" : value;
                    saveListener.onConfirm(new BigDecimal(newValue).doubleValue(), model.getModelBasic().getDataType(), specs.getUnit());
                } else if ("INT".equals(model.getModelBasic().getDataType())) {
                    String newValue = TextUtils.isEmpty(value) ? "0" : value;
                    saveListener.onConfirm(Integer.parseInt(newValue), model.getModelBasic().getDataType(), specs.getUnit());
                } else if ("DOUBLE".equals(model.getModelBasic().getDataType())) {
                    String newValue = TextUtils.isEmpty(value) ? "0.0" : value;
                    saveListener.onConfirm(new BigDecimal(newValue).doubleValue(), model.getModelBasic().getDataType(), specs.getUnit());
                } else {
                    saveListener.onConfirm(value, model.getModelBasic().getDataType(), specs.getUnit());
                }
            }
            dismiss();
        });
        binding.bottomBar.btnCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * INT values print as whole numbers, so 25 gives "25". Other types are rounded half-up to
     * decimalScale and turned back into a double. At scale 2, 12.345 gives "12.35", and 12.50
     * prints as "12.5" because the trailing zero is dropped.
     */
    private String formatValue() {
        if (isIntType()) {
            return new BigDecimal(intValue).toString();
        } else {
            return BigDecimal.valueOf(currentValue).setScale(decimalScale, RoundingMode.HALF_UP).doubleValue() + "";
        }
    }

    /**
     * Only the exact string "INT" selects the integer path. Every other type, including null, uses
     * the double path.
     */
    private boolean isIntType() {
        return TextUtils.equals(model.getModelBasic().getDataType(), "INT");
    }

    private void setupSeekBar() {

        if (!isIntType()) {
            float max = TextUtils.isEmpty(specs.getMax()) ? 0 : Float.parseFloat(specs.getMax());
            float min = TextUtils.isEmpty(specs.getMin()) ? 0 : Float.parseFloat(specs.getMin());
            float step = TextUtils.isEmpty(specs.getStep()) ? 0 : Float.parseFloat(specs.getStep());
            // For example, min 0, max 10 and step 0.5 give 20 + 1 = 21 ticks.
            int tickCount = ((int) ((max - min) / step)) + 1;
            // step 小于 0.1 时保留两位小数，否则保留一位
            float stepValue = 1 / step;
            // For example, step 0.05 gives 20 and scale 2, while step 0.5 gives 2 and scale 1.
            decimalScale = (stepValue > 10) ? 2 : 1;
            // The bar always uses two decimals. decimalScale only controls the text and the
            // confirmed value.
            binding.seekBar.setDecimalScale(2);
            binding.seekBar.setMin(min);
            binding.seekBar.setMax(max);
            updateTickCount(tickCount);
            // An existing action restores its stored value into both the field and the bar. If the
            // stored text is empty neither changes, and the field keeps its default of 0. A new
            // action starts at min.
            if (model.getQuecSceneActionModel() != null) {
                String oldValue = model.getQuecSceneActionModel().getValue().toString();
                if (!TextUtils.isEmpty(oldValue)) {
                    this.currentValue = Double.parseDouble(oldValue);
                    binding.seekBar.setProgress(Float.parseFloat(oldValue));
                }
            } else {
                this.currentValue = min;
                binding.seekBar.setProgress(min);
            }
        } else {
            int max = TextUtils.isEmpty(specs.getMax()) ? 0 : Integer.parseInt(specs.getMax());
            int min = TextUtils.isEmpty(specs.getMin()) ? 0 : Integer.parseInt(specs.getMin());
            int step = TextUtils.isEmpty(specs.getStep()) ? 0 : Integer.parseInt(specs.getStep());
            // A step of 0 gives a count outside 0..50, so the bar keeps its tick setting.
            int tickCount = step == 0 ? -1 : ((max - min) / step) + 1;
            binding.seekBar.setMin(min);
            binding.seekBar.setMax(max);
            updateTickCount(tickCount);
            if (model.getQuecSceneActionModel() != null) {
                String oldValue = model.getQuecSceneActionModel().getValue().toString();
                if (!TextUtils.isEmpty(oldValue)) {
                    this.intValue = Integer.parseInt(oldValue);
                    binding.seekBar.setProgress(Float.parseFloat(oldValue));
                }
            } else {
                this.intValue = min;
                binding.seekBar.setProgress(min);
            }
        }

        updateValueText();
        binding.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {
                updateValueText();
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // 加减按钮刚改过值时，忽略随之而来的拖动回调
                if (System.currentTimeMillis() - lastChangeTime < 500) {
                    return;
                }
                // A drag writes the bar's progress into the field for the type: the int progress
                // for INT and the float progress otherwise.
                if (isIntType()) {
                    intValue = seekParams.progress;
                } else {
                    currentValue = seekParams.progressFloat;
                }
                updateValueText();
            }
        });

        // Both buttons read the same specs that set up the bar.
        binding.ivReduce.setOnClickListener(v -> decreaseValue(specs));
        binding.ivAdd.setOnClickListener(v -> increaseValue(specs));
    }

    private void updateValueText() {
        binding.tvValue.setText(formatValue());
    }

    /**
     * Mirrors decreaseValue: moves up one step only while the value is below max, then clamps.
     * With max 10, step 3 and value 9 the result is 12, then 10. An empty max or step counts as 0.
     */
    private void increaseValue(NumSpecs specAttr) {
        lastChangeTime = System.currentTimeMillis();
        if (isIntType()) {
            int current = this.intValue;
            int max = TextUtils.isEmpty(specAttr.getMax()) ? 0 : Integer.parseInt(specAttr.getMax());
            int step = TextUtils.isEmpty(specAttr.getStep()) ? 0 : Integer.parseInt(specAttr.getStep());
            if (current < max) {
                this.intValue = current + step;
            }
            if (this.intValue > max) {
                this.intValue = max;
            }
            binding.seekBar.setProgress(intValue);
        } else {
            double current = this.currentValue;
            double max = TextUtils.isEmpty(specAttr.getMax()) ? 0 : Double.parseDouble(specAttr.getMax());
            double step = TextUtils.isEmpty(specAttr.getStep()) ? 0 : Double.parseDouble(specAttr.getStep());
            if (current < max) {
                this.currentValue = Double.parseDouble(QuecStringUtil.add(String.valueOf(current), String.valueOf(step)));
            }
            if (this.currentValue > max) {
                this.currentValue = max;
            }
            binding.seekBar.setProgress((float) this.currentValue);
        }
        updateValueText();
    }
}
