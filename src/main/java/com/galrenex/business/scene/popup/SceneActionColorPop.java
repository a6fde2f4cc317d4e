/*
 * Shows a bottom popup with a color picker for a scene action. A saved color value, if present,
 * becomes the picker's initial color through a posted runnable. Each color the picker reports is
 * logged and kept in selectedColor. Confirm passes that color's int value with the model's data
 * type to the save listener. Close reports a cancel, while the cancel button only dismisses.
 */
package com.galrenex.business.scene.popup;

import com.skydoves.colorpickerview.ColorEnvelope;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.bean.SceneActionModel;
import com.galrenex.business.scene.databinding.QuecSceneItemColorActionBinding;
import com.galrenex.business.device.group.view.colorpanel.QuecBubbleFlag;
import com.skydoves.colorpickerview.flag.FlagView;

import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.Arrays;

public class SceneActionColorPop extends SceneActionBasePopup {

    private final SceneActionModel model;
    private QuecSceneItemColorActionBinding binding;
    /**
     * Holds the last envelope the picker reported; the confirm handler reads it.
     */
    private ColorEnvelope selectedColor;

    public SceneActionColorPop(Context context, SceneActionModel model) {
        super(context);
        this.model = model;
        setContentView(R.layout.quec_scene_item_color_action);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecSceneItemColorActionBinding.bind(contentView);
        setupViews();
    }

    private void setupViews() {
        binding.buttonBar.cancelButton.setOnClickListener(v -> {
            dismiss();
        });

        if (model == null) return;

        binding.titleText.setText(model.getModelBasic().getName());
        FlagView flagView = new QuecBubbleFlag(getContext());
        // FlagMode.ALWAYS keeps the bubble flag shown rather than only while dragging.
        flagView.setFlagMode(FlagMode.ALWAYS);
        binding.colorPickerView.setFlagView(flagView);
        // The saved value is applied only when its string form is non-empty, and it is then parsed
        // as an int color.
        if (model.getQuecSceneActionModel() != null && !model.getQuecSceneActionModel().getValue().toString().equals("")) {
            // Posted to the view's message queue, so the initial color is set later on the UI
            // thread rather than during setup.
            binding.colorPickerView.post(new Runnable() {
                @Override
                public void run() {
                    binding.colorPickerView.setInitialColor(Integer.parseInt(model.getQuecSceneActionModel().getValue() + ""));
                }
            });
        }
        binding.colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                Logger.log(envelope.getHexCode());
                Logger.log(envelope.getColor() + "");
                Logger.log(Arrays.toString(envelope.getArgb()));
                selectedColor = envelope;
            }
        });

        binding.buttonBar.confirmButton.setOnClickListener(v -> {
            // getColor gives the packed ARGB int that is sent on save.
            int color = selectedColor.getColor();
            GsonUtil.INSTANCE.toJson2(selectedColor);
            if (saveListener != null) {
                // The second argument here is the model's data type rather than an entry name.
                saveListener.onConfirm(color, model.getModelBasic().getDataType(), "");
            }
            dismiss();
        });

        binding.closeButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
    }

}
