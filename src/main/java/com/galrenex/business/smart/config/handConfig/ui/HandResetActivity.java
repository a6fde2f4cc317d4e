/*
 * Shows how many reset steps a product's network guidance has, then hands over to the manual bind
 * screen. initData takes the product key from the launch extras and asks the view model for that
 * product's details. observeData writes the size of each list the view model posts into tvStepLen.
 * The next button copies every extra this screen received into the HandBindActivity intent and
 * then closes this screen.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityResetDeviceBinding;
import com.galrenex.business.smart.config.handConfig.viewModel.ResetDeviceViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

/**
 * The reset guide of a product (extras GUIDANCE_ID_KEY, PRODUCT_KEY_KEY, NET_WAY_KEY, and the
 * Wi-Fi's WIFI_SSID_KEY, WIFI_PWD_KEY): shows how many reset steps the product's network guidance
 * has; next goes on to the manual bind (HandBindActivity) with the same extras.
 */
public class HandResetActivity extends QuecBaseVMActivity<QuecSmartConfigActivityResetDeviceBinding, ResetDeviceViewModel> {

    @NonNull
    @Override
    public QuecSmartConfigActivityResetDeviceBinding createBinding() {
        return QuecSmartConfigActivityResetDeviceBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<ResetDeviceViewModel> getViewModelClass() {
        return ResetDeviceViewModel.class;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Back only closes this screen and does not open the bind screen.
        binding.titleView.setBackIcon(R.mipmap.quec_back_arrow).setOnBackClickListener(v -> finish());
        binding.tvNextStep.setOnClickListener(v -> {
            Intent intent = new Intent(this, HandBindActivity.class);
            // putExtras(Intent) copies all of this screen's extras, so the bind screen gets the
            // product key, guidance id, net way and Wi-Fi extras unchanged.
            intent.putExtras(getIntent());
            startActivity(intent);
            // This screen is closed, so going back from the bind screen skips the reset guide.
            finish();
        });
    }

    @Override
    public void initData() {
        String productKey = getIntent().getStringExtra("PRODUCT_KEY_KEY");
        // A missing product key is sent as an empty string, not as null.
        viewModel.fetchDeviceDetails(productKey == null ? "" : productKey);
    }

    @Override
    public void observeData() {
        // A null list shows 0. A list of three steps shows "3".
        viewModel.deviceDetails.observe(this, details ->
                binding.tvStepLen.setText(String.valueOf(details == null ? 0 : details.size())));
    }
}
