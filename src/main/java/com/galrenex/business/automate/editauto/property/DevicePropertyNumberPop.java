/*
 * A popup for choosing a numeric device property value and, when editing is allowed, a comparison
 * operator ("==", "<" or ">"). After the view is created, initViews reads the first spec of the
 * property and wires the compare buttons, the tick seek bar and the +/- buttons. Those controls
 * all write the same current value (intValue when the data type is "INT", otherwise doubleValue)
 * and then redraw the text. Confirm passes the listener a model built from the operator and
 * formatted value, and delete passes null. The +/- buttons stamp lastSeekTime so that the seek
 * callbacks their own progress changes trigger are ignored for 500 ms.
 */
package com.galrenex.business.automate.editauto.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.automate.R;
import com.galrenex.business.automate.databinding.QuecAutomatePopNumberBinding;
import com.galrenex.business.automate.utils.AutomateTextUtils;
import util.QuecStringUtil;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DevicePropertyNumberPop extends DevicePropertyBasePopup {
    private final boolean canEdit;
    /**
     * Default operator, kept when the popup is read-only or no model is passed in.
     */
    private String compareOperator = "==";
    private final ModelBasic basicModel;
    private QuecAutomatePopNumberBinding binding;

    private QuecAutoProductTSLModel tslModel;
    //设备数值指定最大最小
    private NumSpecs specs;
    /**
     * Digits kept after the point when a non-integer value is formatted. It is set only on the
     * non-integer path of initSeekBar, so it stays 0 for integer properties, which never read it.
     */
    private int decimalScale;
    /**
     * Time of the last +/- click in milliseconds. It starts at 0, so the first drag is never
     * suppressed.
     */
    private long lastSeekTime = 0;
    /**
     * Only one of doubleValue and intValue is used, chosen by isIntegerType on every read and
     * write.
     */
    private double doubleValue;
    private int intValue;

    public DevicePropertyNumberPop(Activity context, boolean canEdit, ModelBasic basicModel, QuecAutoProductTSLModel tslModel) {
        super(context);
        this.basicModel = basicModel;
        this.tslModel = tslModel;
        this.canEdit = canEdit;
        // Only an editable popup takes the saved operator. If that operator is null,
        // updateCompareButtons returns before it highlights a button.
        if (canEdit && tslModel != null) {
            compareOperator = tslModel.getCompare();
        }
        setContentLayout(R.layout.quec_automate_pop_number);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecAutomatePopNumberBinding.bind(view);
        initViews();
    }

    private boolean isIntegerType() {
        return TextUtils.equals("INT", basicModel.getDataType());
    }

    /**
     * Builds the result model from the current operator and specs, so it must not run before specs
     * is set. The display text reuses formatValue(), so the value shown is the rounded one.
     */
    private QuecAutoProductTSLModel buildModel(String value) {
        return new QuecAutoProductTSLModel(basicModel.getId(), basicModel.getCode(), basicModel.getName(), compareOperator
                , specs.getUnit()
                , basicModel.getDataType(), value
                , AutomateTextUtils.buildValueText(basicModel, specs, formatValue(), AutomateTextUtils.getCompareText(getContext(), compareOperator)), basicModel.getSubType());
    }

    private void initViews() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.layoutBottom.tvConfirm.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.M0));
            binding.ivReduce.setImageResource(R.mipmap.quec_scene_ic_reduce_dark);
            binding.ivAdd.setImageResource(R.mipmap.quec_scene_add_dark);
        } else {
            binding.layoutBottom.tvConfirm.setTextColor(getContext().getResources().getColor(com.galrenex.ui.config.R$color.W1));
            binding.ivReduce.setImageResource(R.mipmap.quec_automate_ic_reduce);
            binding.ivAdd.setImageResource(R.mipmap.quec_automate_add);
        }
        // The theme colours above are applied even without a model. Without one, no listeners are
        // attached and the popup only shows its layout.
        if (basicModel == null) return;
        // Assumes the property has at least one spec and that the first is numeric. Every later
        // use of specs depends on this line running first.
        specs = (NumSpecs) basicModel.getSpecs().get(0);

        binding.layoutCompare.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        binding.tvEqual.setOnClickListener(v -> {
            compareOperator = "==";
            updateCompareButtons();
        });
        binding.tvLess.setOnClickListener(v -> {
            compareOperator = "<";
            updateCompareButtons();
        });
        binding.tvGreater.setOnClickListener(v -> {
            compareOperator = ">";
            updateCompareButtons();
        });
        // Highlights the starting operator and writes the first description before any value is
        // read from the model.
        updateCompareButtons();
        binding.btnDelete.setOnClickListener(view -> {
            if (valueListener != null) {
                // A null value tells the listener to remove this condition, not to change it.
                valueListener.onValueChanged(basicModel, null);
            }
            dismiss();
        });
        initSeekBar();
        binding.layoutBottom.tvConfirm.setOnClickListener(view -> {
            Logger.d("DevicePropertyNumberPop", "value ==" + formatValue());
            if (valueListener != null) {
                // The value sent is the rounded text from formatValue, not the raw double.
                valueListener.onValueChanged(basicModel, buildModel(formatValue()));
            }
            dismiss();
        });
        binding.layoutBottom.tvCancel.setOnClickListener(view -> dismiss());
        binding.tvDescription.setText(buildDescription());
    }

    @SuppressLint("NewApi")
    private void updateCompareButtons() {
        if (compareOperator == null) return;
        switch (compareOperator) {
            case "<":
                if (QuecDarkModeUtil.INSTANCE.isDarkMode(getContext())) {
                    binding.tvLess.setBackgroundResource(R.drawable.quec_auto_compare_oval_sel_bg_dark);
                    binding.tvEqual.setBackgroundResource(0);
                    binding.tvGreater.setBackgroundResource(0);

                } else {
                    binding.tvLess.setBackgroundResource(R.drawable.quec_auto_compare_oval_sel_bg);
                    binding.tvLess.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.M1));
                    binding.tvEqual.setBackgroundResource(0);
                    binding.tvEqual.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.W1));
                    binding.tvGreater.setBackgroundResource(0);
                    binding.tvGreater.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.W1));
                }
                break;
            case ">":
                if (QuecDarkModeUtil.INSTANCE.isDarkMode(getContext())) {
                    binding.tvGreater.setBackgroundResource(R.drawable.quec_auto_compare_oval_sel_bg_dark);
                    binding.tvLess.setBackgroundResource(0);
                    binding.tvEqual.setBackgroundResource(0);

                } else {
                    binding.tvGreater.setBackgroundResource(R.drawable.quec_auto_compare_oval_sel_bg);
                    binding.tvGreater.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.M1));
                    binding.tvLess.setBackgroundResource(0);
                    binding.tvLess.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.W1));
                    binding.tvEqual.setBackgroundResource(0);
                    binding.tvEqual.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.W1));
                }
                break;
            case "==":
                if (QuecDarkModeUtil.INSTANCE.isDarkMode(getContext())) {
                    binding.tvEqual.setBackgroundResource(R.drawable.quec_auto_compare_oval_sel_bg_dark);
                    binding.tvLess.setBackgroundResource(0);
                    binding.tvGreater.setBackgroundResource(0);
                } else {
                    binding.tvEqual.setBackgroundResource(R.drawable.quec_auto_compare_oval_sel_bg);
                    binding.tvEqual.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.quec_color_0091FF));
                    binding.tvLess.setBackgroundResource(0);
                    binding.tvLess.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.W1));
                    binding.tvGreater.setBackgroundResource(0);
                    binding.tvGreater.setTextColor(getContext().getColor(com.galrenex.ui.config.R$color.W1));
                }
                break;
        }
        binding.tvDescription.setText(buildDescription());
    }

    //无论整形还是float型，暂时只支持50个step
    private void initSeekBar() {
        if (isIntegerType()) {
            int max = TextUtils.isEmpty(specs.getMax()) ? 0 : Integer.parseInt(specs.getMax());
            int min = TextUtils.isEmpty(specs.getMin()) ? 0 : Integer.parseInt(specs.getMin());
            int step = TextUtils.isEmpty(specs.getStep()) ? 0 : Integer.parseInt(specs.getStep());
            // For example, min 0, max 100 and step 10 give 11 ticks. A step of 0 gives -1, so no
            // ticks are applied.
            int tickCount = step == 0 ? -1 : (max - min) / step + 1;
            binding.seekBar.setMin(min);
            binding.seekBar.setMax(max);
            applyTickCount(tickCount);
            if (tslModel != null) {
                String valueStr = tslModel.getValue();
                if (!TextUtils.isEmpty(valueStr)) {
                    // The saved string must parse as an int for integer types, or Integer.parseInt
                    // throws.
                    binding.seekBar.setProgress(Float.parseFloat(valueStr));
                    intValue = Integer.parseInt(valueStr);
                }
            } else {
                // After this line tslModel is never null, so reopening logic sees a model even if
                // the user never confirmed.
                tslModel = buildModel(String.valueOf(min));
                binding.seekBar.setProgress(min);
                intValue = min;
            }
        } else {
            float max = TextUtils.isEmpty(specs.getMax()) ? 0 : Float.parseFloat(specs.getMax());
            float min = TextUtils.isEmpty(specs.getMin()) ? 0 : Float.parseFloat(specs.getMin());
            float step = TextUtils.isEmpty(specs.getStep()) ? 0 : Float.parseFloat(specs.getStep());
            // For example, min 0, max 10 and step 0.5 give 21 ticks.
            int tickCount = (int) ((max - min) / step) + 1;
            // A step of 0.05 gives 20, which is above 10, so values keep 2 decimals. A step of 0.5
            // gives 2, so values keep 1.
            float maxStep = 1f / step;
            if (maxStep > 10.0f) {
                decimalScale = 2;
            } else {
                decimalScale = 1;
            }
            // The bar always works with two decimals. The shown text is rounded separately to
            // decimalScale by formatValue.
            binding.seekBar.setDecimalScale(2);
            binding.seekBar.setMin(min);
            binding.seekBar.setMax(max);
            applyTickCount(tickCount);
            if (tslModel != null) {
                String valueStr = tslModel.getValue();
                if (!TextUtils.isEmpty(valueStr)) {
                    binding.seekBar.setProgress(Float.parseFloat(valueStr));
                    doubleValue = Double.parseDouble(valueStr);
                }
            } else {
                tslModel = buildModel(String.valueOf(min));
                binding.seekBar.setProgress(min);
                doubleValue = min;
            }
        }
        // Shows the starting value before any listener exists.
        refreshValueText();
        binding.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                // Redraws using whatever value the last accepted onSeeking stored.
                refreshValueText();
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                long now = System.currentTimeMillis();
                long delta = now - lastSeekTime;
                // ignore seek callbacks caused right after a +/- click
                if (delta < 500) {
                    return;
                }
                if (isIntegerType()) {
                    intValue = seekParams.progress;
                } else {
                    // Going through String keeps the float's short decimal form. For example, 0.1f
                    // widened directly to a double would become 0.10000000149011612.
                    doubleValue = Double.parseDouble(String.valueOf(seekParams.progressFloat));
                }
                refreshValueText();
            }
        });
        binding.ivReduce.setOnClickListener(view -> decreaseValue(specs));
        binding.ivAdd.setOnClickListener(view -> increaseValue(specs));
    }

    private void refreshValueText() {
        binding.tvDescription.setText(buildDescription());
        // The unit is appended after a space here, while buildDescription joins it without one.
        binding.tvValue.setText(formatValue() + " " + specs.getUnit());
    }

    /**
     * Integer values print as plain digits. Non-integer values are rounded HALF_UP to decimalScale
     * and then turned back into a double, so trailing zeros drop. For example, 0.125 at scale 2
     * becomes "0.13", and 2.50 prints as "2.5".
     */
    private String formatValue() {
        if (isIntegerType()) {
            return new BigDecimal(intValue).toString();
        } else {
            return String.valueOf(BigDecimal.valueOf(doubleValue).setScale(decimalScale, RoundingMode.HALF_UP).doubleValue());
        }
    }

    private void applyTickCount(int tickCount) {
        // A count of 0 still passes and is applied. Rejected counts leave the bar's existing tick
        // setting unchanged.
        if (tickCount > 50 || tickCount < 0) {
            return;
        }
        binding.seekBar.setTickCount(tickCount);
    }

    private String buildDescription() {
        // The parts are joined in a fixed order: prefix string, property name, operator text,
        // value, unit, suffix string.
        return getContext().getString(R.string.quec_automate_when) +
                basicModel.getName() +
                AutomateTextUtils.getCompareText(getContext(), compareOperator) +
                formatValue() +
                specs.getUnit() +
                getContext().getString(R.string.quec_automate_now);
    }

    /**
     * Stamping lastSeekTime first makes onSeeking drop the callback that setProgress below may
     * fire. Without it, the bar's snapped value could overwrite the stepped one.
     */
    private void increaseValue(NumSpecs specs) {
        long now = System.currentTimeMillis();
        lastSeekTime = now;
        if (isIntegerType()) {
            int max = TextUtils.isEmpty(specs.getMax()) ? 0 : Integer.parseInt(specs.getMax());
            int step = TextUtils.isEmpty(specs.getStep()) ? 0 : Integer.parseInt(specs.getStep());
            // Steps only while below max and then clamps. For example, max 100, step 30 and value
            // 90 give 120, which becomes 100.
            if (intValue < max) {
                intValue += step;
            }
            if (intValue > max) {
                intValue = max;
            }
            binding.seekBar.setProgress(intValue);
        } else {
            double max = TextUtils.isEmpty(specs.getMax()) ? 0 : Double.parseDouble(specs.getMax());
            double step = TextUtils.isEmpty(specs.getStep()) ? 0 : Double.parseDouble(specs.getStep());
            if (doubleValue < max) {
                // The sum is computed by QuecStringUtil.add on the string forms of value and step
                // and parsed back to a double.
                doubleValue = Double.parseDouble(QuecStringUtil.add(String.valueOf(doubleValue), String.valueOf(step)));
            }
            if (doubleValue > max) {
                doubleValue = max;
            }
            binding.seekBar.setProgress((float) doubleValue);
        }
        refreshValueText();
    }

    /**
     * Mirrors increaseValue toward min, and also stamps lastSeekTime so the bar's callback is
     * ignored.
     */
    private void decreaseValue(NumSpecs specs) {
        long now = System.currentTimeMillis();
        lastSeekTime = now;
        if (isIntegerType()) {
            int min = TextUtils.isEmpty(specs.getMin()) ? 0 : Integer.parseInt(specs.getMin());
            int step = TextUtils.isEmpty(specs.getStep()) ? 0 : Integer.parseInt(specs.getStep());
            // For example, min 0, step 30 and value 20 give -10, which is clamped to 0.
            if (intValue > min) {
                intValue -= step;
            }
            if (intValue < min) {
                intValue = min;
            }
            binding.seekBar.setProgress(intValue);
        } else {
            double min = TextUtils.isEmpty(specs.getMin()) ? 0 : Double.parseDouble(specs.getMin());
            double step = TextUtils.isEmpty(specs.getStep()) ? 0 : Double.parseDouble(specs.getStep());
            if (doubleValue > min) {
                // The difference is computed by QuecStringUtil.subtract on the string forms and
                // parsed back, matching the add path.
                doubleValue = Double.parseDouble(QuecStringUtil.subtract(String.valueOf(doubleValue), String.valueOf(step)));
            }
            if (doubleValue < min) {
                doubleValue = min;
            }
            binding.seekBar.setProgress((float) doubleValue);
        }
        refreshValueText();
    }
}
