/*
 * Lets the user pick a colour on a colour picker with an always-visible bubble flag, and submits
 * the last picked colour as JSON. The picker's listener stores each envelope it reports. The
 * submit button serializes that stored envelope with Gson and passes the same string to the save
 * listener as both text and value, or to the dispatcher.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlColorBinding;
import com.galrenex.business.device.group.view.colorpanel.QuecBubbleFlag;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.flag.FlagView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.Arrays;

import app.log.Logger;

public class BatchControlColorPop extends BatchControlBasePopup {

    private final ModelBasic basic;
    private QuecDeviceGroupPopBatchControlColorBinding binding;
    /**
     * Latest envelope reported by the picker's listener. Each callback replaces it, so only the
     * final selection is submitted.
     */
    private ColorEnvelope selectedColor;

    public BatchControlColorPop(Context context, ModelBasic basic) {
        super(context);
        this.basic = basic;
        // No height is set here, unlike the other popups, so the window keeps its default sizing.
        setContentView(R.layout.quec_device_group_pop_batch_control_color);
    }


    private void initView() {
        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
        if (basic == null) {
            return;
        }
        binding.tvTitle.setText(basic.getName());

        FlagView layFlag = new QuecBubbleFlag(getContext());
        // ALWAYS keeps the bubble flag shown at all times.
        layFlag.setFlagMode(FlagMode.ALWAYS);
        binding.colorPickerView.setFlagView(layFlag);
        binding.colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // Logs the hex code, the packed int and the ARGB components. Only the stored
                // envelope feeds the submit.
                Logger.log(envelope.getHexCode());
                Logger.log(envelope.getColor() + "");
                Logger.log(Arrays.toString(envelope.getArgb()));
                selectedColor = envelope;
            }
        });

        binding.tvSubmit.setOnClickListener(v -> {
            // The whole envelope object is serialized, not just its hex code.
            String value = GsonUtil.INSTANCE.toJson2(this.selectedColor);
            if (saveListener != null) {
                saveListener.onTextSubmit(value, value);
            } else {
                valueCallback.dispatch(getContext(), basic, value);
            }
            dismiss();
        });
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceGroupPopBatchControlColorBinding.bind(contentView);
        initView();
    }
}
