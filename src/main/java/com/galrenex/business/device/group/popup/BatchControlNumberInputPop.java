/*
 * Bottom-anchored popup for typing one numeric value, opened with a range model, a starting text
 * and a result callback. After the layout is set, onViewCreated binds the views, and
 * setupListeners reads the first spec of the model, fills the field with the starting text and
 * hands off to the int, float or double setup chosen by the model's data type. Each setup writes
 * the allowed range into the hint and installs the confirm handler. That handler toasts the same
 * range text on bad or out-of-range input, and otherwise passes the trimmed text to the callback
 * and dismisses. The binding must exist before any setup runs, since every handler reads it.
 */
package com.galrenex.business.device.group.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ScaleXSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.NumberInputUtil;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlNumberInputBinding;

import razerdp.basepopup.BasePopupWindow;

import util.QuecStringUtil;

/**
 * 数字范围批量控制弹窗
 */
public class BatchControlNumberInputPop extends BasePopupWindow {
    /**
     * Receives a success result carrying the trimmed input text; it may be null, in which case a
     * valid confirm only closes the popup.
     */
    private final QuecCallback<String> resultCallback;
    private final Context popContext;

    // 传入范围模型
    private final ModelBasic modelBasic;
    // 初始值
    private String initialValue;
    // 控件
    private QuecDeviceGroupPopBatchControlNumberInputBinding binding;


    public BatchControlNumberInputPop(Context context, ModelBasic modelBasic, String initialValue, QuecCallback<String> resultCallback) {
        super(context);
        this.modelBasic = modelBasic;
        this.initialValue = initialValue;
        this.resultCallback = resultCallback;
        // Outside taps and the back key are turned off, so within this class the popup closes only
        // through the close button or a confirm that passes validation; the keyboard opens on its
        // own and the window adapts to it.
        setOutSideDismiss(false);
        setPopupGravity(Gravity.BOTTOM);
        setBackPressEnable(false);
        setAutoShowKeyboard(true);
        setKeyboardAdaptive(true);
        popContext = context;
        setContentView(R.layout.quec_device_group_pop_batch_control_number_input);
    }

    private void setupIntInput(@NonNull NumSpecs upSpec) {
        // A max or min that is not an integer string leaves that side at the int limit, so a spec
        // with min "0" and no usable max gives a hint range of 0 to 2147483647.
        int max = Integer.MAX_VALUE;
        if (QuecStringUtil.isInteger(upSpec.getMax())) {
            max = Integer.parseInt(upSpec.getMax());
        }
        int min = Integer.MIN_VALUE;
        if (QuecStringUtil.isInteger(upSpec.getMin())) {
            min = Integer.parseInt(upSpec.getMin());
        }
        String format = getContext().getString(R.string.quec_control_enter_number_overflow, String.valueOf(min), String.valueOf(max));
        binding.etInput.setHint(format);

        // The bounds and message are copied into final locals because the click lambda can only
        // capture effectively final values.
        int finalMax = max;
        int finalMin = min;
        String finalFormat = format;
        binding.btnConfirm.setOnClickListener(v -> {
            String input = binding.etInput.getText().toString().trim();
            // A non-numeric entry and an out-of-range number get the same range toast and leave
            // the popup open; for min 0 and max 100, typing 150 fails the bound check.
            if (QuecStringUtil.isInteger(input)) {
                int number = Integer.parseInt(input);
                if (number > finalMax || number < finalMin) {
                    ToastUtil.show(finalFormat);
                    return;
                }
                if (resultCallback != null) {
                    // The callback receives the input text itself, not the parsed number.
                    resultCallback.onResult(new QuecResult<>(true, input));
                }
                // The keyboard is hidden through the confirm button's window token before the
                // popup is dismissed.
                hideKeyboard(binding.btnConfirm);
                dismiss();
            } else {
                ToastUtil.show(finalFormat);
            }
        });
        // Field-level input filtering for the same bounds is delegated to NumberInputUtil, after
        // the hint and confirm handler are in place.
        NumberInputUtil.setupIntegerInput(binding.etInput, min, max);
    }

    private void setupDoubleInput(@NonNull NumSpecs upSpec) {
        // Without a parsable max the upper bound is Double.MAX_VALUE, which String.valueOf writes
        // into the hint in exponent form as 1.7976931348623157E308.
        double max = Double.MAX_VALUE;
        if (QuecStringUtil.isDouble(upSpec.getMax())) {
            max = Double.parseDouble(upSpec.getMax());
        }
        // 未配置下限时不限制负数
        double min = -Double.MAX_VALUE;
        if (QuecStringUtil.isDouble(upSpec.getMin())) {
            min = Double.parseDouble(upSpec.getMin());
        }
        String format = getContext().getString(R.string.quec_control_enter_number_overflow, String.valueOf(min), String.valueOf(max));
        binding.etInput.setHint(format);

        double finalMax = max;
        double finalMin = min;
        String finalFormat = format;
        binding.btnConfirm.setOnClickListener(v -> {
            String input = binding.etInput.getText().toString().trim();
            // Same flow as the integer path with double parsing, so 2.5 within 0 to 10 is accepted
            // and passed on as the text "2.5".
            if (QuecStringUtil.isDouble(input)) {
                double number = Double.parseDouble(input);
                if (number > finalMax || number < finalMin) {
                    ToastUtil.show(finalFormat);
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult(new QuecResult<>(true, input));
                }
                hideKeyboard(binding.btnConfirm);
                dismiss();

            } else {
                ToastUtil.show(finalFormat);
            }
        });
        NumberInputUtil.setupDecimalInput(binding.etInput, (double) min, (double) max);
    }


    @SuppressLint("StringFormatInvalid")
    private void setupListeners() {
        // The close button dismisses without calling the callback, then hides the keyboard using
        // the root view's window token.
        binding.btnClose.setOnClickListener(v -> {
            dismiss();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
            }
        });
        // Without a model only the close button works: no starting text, hint, range or confirm
        // handler is installed.
        if (modelBasic == null) {
            return;
        }
        // Only the first spec is read, and it must be a NumSpecs or the cast throws
        // ClassCastException.
        NumSpecs upSpec = (NumSpecs) modelBasic.getSpecs().get(0);
        // INT and FLOAT get their own paths; any other data type string, including null, falls
        // through to the double path.
        if (TextUtils.equals("INT", modelBasic.getDataType())) {
            binding.etInput.setText(initialValue);
            setupIntInput(upSpec);
        } else if (TextUtils.equals("FLOAT", modelBasic.getDataType())) {
            binding.etInput.setText(initialValue);
            setupFloatInput(upSpec);
        } else {
            binding.etInput.setText(initialValue);
            setupDoubleInput(upSpec);
        }
        binding.etInput.requestFocus();
        binding.btnConfirm.setText(getContext().getString(R.string.quec_group_confirm));
        // The watcher is attached after the starting text is set, so it reacts only to later
        // edits; an empty field disables confirm and dims it to 45% opacity, and any character
        // re-enables it.
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    binding.btnConfirm.setEnabled(true);
                    binding.btnConfirm.setAlpha(1f);
                } else {
                    binding.btnConfirm.setEnabled(false);
                    binding.btnConfirm.setAlpha(0.45f);
                }
            }
        });
    }

    private void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Mirrors the double setup at float precision, defaulting to plus and minus Float.MAX_VALUE;
     * the bounds are widened to double when handed to NumberInputUtil.
     */
    private void setupFloatInput(@NonNull NumSpecs upSpec) {
        float max = Float.MAX_VALUE;
        if (QuecStringUtil.isFloat(upSpec.getMax())) {
            max = Float.parseFloat(upSpec.getMax());
        }
        // 未配置下限时不限制负数
        float min = -Float.MAX_VALUE;
        if (QuecStringUtil.isFloat(upSpec.getMin())) {
            min = Float.parseFloat(upSpec.getMin());
        }
        String format = getContext().getString(R.string.quec_control_enter_number_overflow, String.valueOf(min), String.valueOf(max));
        // A ScaleXSpan of 1.0 keeps the normal horizontal width, so the hint looks like plain text
        // while being a Spannable.
        SpannableString hintSpannable = new SpannableString(format);
        hintSpannable.setSpan(new ScaleXSpan(1.0f), 0, hintSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.etInput.setHint(hintSpannable);

        float finalMax = max;
        float finalMin = min;
        String finalFormat = format;
        binding.btnConfirm.setOnClickListener(v -> {
            String input = binding.etInput.getText().toString().trim();
            if (QuecStringUtil.isFloat(input)) {
                float number = Float.parseFloat(input);
                if (number > finalMax || number < finalMin) {
                    ToastUtil.show(finalFormat);
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult(new QuecResult<>(true, input));
                }
                // Here dismiss runs before the keyboard is hidden, the reverse of the integer and
                // double paths.
                dismiss();
                hideKeyboard(binding.btnConfirm);
            } else {
                ToastUtil.show(finalFormat);
            }
        });
        NumberInputUtil.setupDecimalInput(binding.etInput, (double) min, (double) max);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // The binding is assigned before setupListeners because every setup method and click
        // handler reads it.
        binding = QuecDeviceGroupPopBatchControlNumberInputBinding.bind(contentView);
        setKeyboardGravity(Gravity.BOTTOM);
        setKeyboardOffsetY(-20);
        // Keyboard adaption is tied to the confirm button, with the keyboard placed at the bottom
        // and a vertical offset of -20.
        setKeyboardAdaptionMode(binding.btnConfirm, 65536);
        setupListeners();
    }
}
