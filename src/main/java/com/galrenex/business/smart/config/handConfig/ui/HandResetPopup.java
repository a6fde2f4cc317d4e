/*
 * Shows a product's reset steps one at a time in a popup at the bottom of the screen. The popup
 * owns its own ResetDeviceViewModel and observes deviceDetails on the given owner's lifecycle.
 * show clears the old steps, opens the popup and then asks the cloud for the new steps. Each list
 * that arrives replaces the steps and starts again at the first step. showStep draws the screen
 * and does nothing until onViewCreated has created the binding.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityResetDevicePopBinding;
import com.galrenex.business.smart.config.handConfig.viewModel.ResetDeviceViewModel;

import java.util.ArrayList;
import java.util.List;

import model.GuidanceStep;
import razerdp.basepopup.BasePopupWindow;

/**
 * The reset guide of a found device that must be reset before it can be bound: the product's
 * network guidance steps (from the cloud), one at a time with last/next, over the search screen.
 */
public class HandResetPopup extends BasePopupWindow {

    /**
     * The view model is created directly, so it lives exactly as long as this popup.
     */
    private final ResetDeviceViewModel viewModel = new ResetDeviceViewModel();
    private final List<GuidanceStep> steps = new ArrayList<>();
    private QuecSmartConfigActivityResetDevicePopBinding binding;
    /**
     * step is a zero-based index into steps. The last and next guards keep it within 0..size-1.
     */
    private int step;

    public HandResetPopup(Activity activity, LifecycleOwner owner) {
        super(activity);
        setContentView(R.layout.quec_smart_config_activity_reset_device_pop);
        setPopupGravity(Gravity.BOTTOM);
        setBackPressEnable(true);
        // A null list counts as empty. Each post resets to the first step, so a late answer always
        // starts from step one.
        viewModel.deviceDetails.observe(owner, details -> {
            steps.clear();
            if (details != null) {
                steps.addAll(details);
            }
            step = 0;
            showStep();
        });
    }

    /** Shows the popup and asks the cloud for the product's reset steps. */
    public void show(String productKey) {
        // Clearing before the popup opens means the previous product's steps are not shown while
        // the new request runs.
        steps.clear();
        step = 0;
        showStep();
        showPopupWindow();
        viewModel.fetchDeviceDetails(productKey);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // The binding exists only from here on. Before this, showStep returns without drawing.
        binding = QuecSmartConfigActivityResetDevicePopBinding.bind(contentView);
        // Closing, tapping outside and confirming all just dismiss the popup.
        binding.ivClose.setOnClickListener(v -> dismiss());
        binding.viewClose.setOnClickListener(v -> dismiss());
        binding.layoutSure.setOnClickListener(v -> dismiss());
        binding.tvLastStep.setOnClickListener(v -> {
            if (step > 0) {
                step--;
                showStep();
            }
        });
        binding.tvNextStep.setOnClickListener(v -> {
            // With an empty list, size - 1 is -1, so next never moves.
            if (step < steps.size() - 1) {
                step++;
                showStep();
            }
        });
    }

    private void showStep() {
        if (binding == null) {
            return;
        }
        // Example: step 1 of 4 shows "2" and "/4". An empty list shows "0" and "/0".
        binding.tvStep.setText(String.valueOf(steps.isEmpty() ? 0 : step + 1));
        binding.tvStepLen.setText("/" + steps.size());
        binding.tvLastStep.setVisibility(step > 0 ? View.VISIBLE : View.GONE);
        // Example: with 4 steps at step 3, next is hidden and the confirm layout shows. With no
        // steps, both last and next are hidden and only confirm is shown.
        binding.tvNextStep.setVisibility(step < steps.size() - 1 ? View.VISIBLE : View.GONE);
        binding.layoutSure.setVisibility(step >= steps.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
