/*
 * Shows a popup where the user types a text value for one attribute of the devices being batch
 * controlled. The attribute's name is shown, and the first spec's length, when set, limits how
 * many characters can be typed. Confirm rejects empty input with a toast. Otherwise the text goes
 * to the inherited saveListener when one is set, or else through the inherited valueCallback, and
 * then the popup closes.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.device.group.R;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.TextSpecs;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlTextBinding;

/**
 * 批量控制输入框
 */

public class BatchControlTextPop extends BatchControlBasePopup {
    private QuecDeviceGroupPopBatchControlTextBinding binding;
    private final ModelBasic basicModel;

    public BatchControlTextPop(Context context, ModelBasic basicModel) {
        super(context);
        this.basicModel = basicModel;
        setAutoShowKeyboard(true);
        setKeyboardAdaptive(true);
        setKeyboardAdaptionMode(131072);
        setContentView(R.layout.quec_device_group_pop_batch_control_text);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceGroupPopBatchControlTextBinding.bind(contentView);
        // Focus goes to the input so that the keyboard, which is set to show itself, types into
        // this field.
        binding.inputEdit.requestFocus();
        bindData();
    }

    private void bindData() {
        binding.cancelButton.setOnClickListener(v -> dismiss());
        // Cancel is wired before this check, so without a model the popup can still be closed, but
        // it shows no name and confirm does nothing.
        if (basicModel == null) return;
        binding.nameText.setText(basicModel.getName());
        // The model's specs list must not be empty, and its first entry must be a TextSpecs, or
        // this line throws.
        TextSpecs textSpecs = (TextSpecs) basicModel.getSpecs().get(0);
        if (!TextUtils.isEmpty(textSpecs.getLength())) {
            // A length of "20" allows at most 20 characters. Text that is not a number makes
            // parseInt throw. This replaces any filters the field already had.
            int length = Integer.parseInt(textSpecs.getLength());
            binding.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        binding.confirmButton.setOnClickListener(v -> {
            String content = binding.inputEdit.getText().toString();
            // The popup stays open so the user can type a value.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getContext().getString(R.string.quec_control_pls_enter_attr_value));
                return;
            }
            // A save listener takes priority over dispatching, and it receives the same text as
            // both arguments.
            if (saveListener != null) {
                saveListener.onTextSubmit(content, content);
            } else {
                valueCallback.dispatch(getContext(), basicModel, content);
            }
            dismiss();
        });
    }
}
