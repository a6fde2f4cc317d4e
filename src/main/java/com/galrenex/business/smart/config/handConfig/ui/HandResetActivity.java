package com.galrenex.business.smart.config.handConfig.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galrenex.sdk.device.pairing.DevicePairService;

import callback.DeviceCallback;
import model.DeviceListResponse;

/**
 * The reset guide of a product (extras GUIDANCE_ID_KEY, PRODUCT_KEY_KEY, NET_WAY_KEY): shows how
 * many reset steps the product's network guidance has. The hand-config screens' fuller page
 * (video steps, next to HandBindActivity) replaces this one.
 */
public class HandResetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView steps = new TextView(this);
        setContentView(steps);
        String productKey = getIntent().getStringExtra("PRODUCT_KEY_KEY");
        DevicePairService.INSTANCE.getProductNetworkGuidance(productKey == null ? "" : productKey,
                new DeviceCallback<DeviceListResponse>() {
                    @Override
                    public void onSuccess(@Nullable DeviceListResponse result) {
                        steps.setText(String.valueOf(result == null || result.getDetails() == null ? 0 : result.getDetails().size()));
                    }

                    @Override
                    public void onError(int code, @Nullable String msg, @Nullable Exception e) {
                        steps.setText(msg);
                    }
                });
    }
}
