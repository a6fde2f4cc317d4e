/*
 * Shows a guide screen before scanning, with a back button and a start button that opens the scan
 * activity. Icons for the title bar and the tip image are chosen by whether dark mode is on, so
 * both variants must exist as resources. The view model is only supplied by class and is not
 * otherwise used here. The data and listener hooks are empty, so all the setup happens in
 * initView.
 */
package com.galrenex.business.scan.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.business.scan.code.R$mipmap;
import com.galrenex.business.scan.code.databinding.QuecScanCodeScanGuideBinding;
import com.galrenex.business.scan.code.viewModel.ScanGuideViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import click.DebouncedClickListener;

public class QuecScanGuideActivity extends QuecBaseVMActivity<QuecScanCodeScanGuideBinding, ScanGuideViewModel> {

    @Override
    protected @NonNull
    Class<ScanGuideViewModel> getViewModelClass() {
        return ScanGuideViewModel.class;
    }

    @Override
    public @NonNull QuecScanCodeScanGuideBinding createBinding() {
        return QuecScanCodeScanGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The dark check runs once at view setup, so the icons are not switched again if the mode
        // changes while the screen is open.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {
            binding.titleView.setLeftIcon(R$mipmap.quec_back_arrow_dark);
            binding.ivScanTipIcon.setImageResource(R$mipmap.quec_scan_code_guide_icon_dark);
        } else {
            binding.titleView.setLeftIcon(R$mipmap.quec_smart_config_back);
            binding.ivScanTipIcon.setImageResource(R$mipmap.quec_scan_code_guide_icon);
        }

        // build() is called after the listener is set, which applies the title bar settings made
        // above.
        binding.titleView.setLeftClickListener(v -> onBackPressed()).build();
        // The debounced listener limits quick repeated taps. The guide is not finished, so backing
        // out of the scanner returns here.
        binding.tvStartScan.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                startActivity(new Intent(QuecScanGuideActivity.this, QuecScanCodeActivity.class));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    public void initListener() {

    }
}
