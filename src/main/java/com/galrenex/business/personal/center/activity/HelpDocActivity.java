/*
 * Shows up to three help entries, one each for the app, family and automation guides, and each
 * entry opens its URL in a web page through WebNavigation. Each URL comes from a string resource,
 * and its entry is shown only when that string is non-empty and longer than three characters. The
 * family entry additionally needs the OEM business config to report home mode. Every click builds
 * a Bundle with the "url" key and a single-space "webView_title".
 */
package com.galrenex.business.personal.center.activity;

import navigation.WebNavigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterActivityHelpDocBinding;
import com.galrenex.business.personal.center.viewModel.HelpDocViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

public class HelpDocActivity extends QuecBaseVMActivity<QuecPersonalCenterActivityHelpDocBinding, HelpDocViewModel> {

    @Override
    public void initData() {

    }

    @Override
    public void observeData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        String appHelperUrl = getString(R.string.quec_business_app_helper);
        // A resource string of three characters or fewer, such as "abc", hides the entry, so a
        // blank or placeholder value keeps the row out of view.
        binding.appHelperView.setVisibility(!TextUtils.isEmpty(appHelperUrl) && appHelperUrl.length() > 3 ? View.VISIBLE : View.GONE);
        // The listener is attached whatever the visibility, but a GONE view receives no clicks, so
        // it only fires when the URL passed the length check.
        binding.appHelperView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", appHelperUrl);
            bundle.putString("webView_title", " ");
            WebNavigation.INSTANCE.openPage(this, bundle);
        });
        String familyHelperUrl = getString(R.string.quec_business_family_helper);
        // Both conditions must hold; a valid URL alone is not enough, and outside home mode the
        // family entry stays hidden.
        if (!TextUtils.isEmpty(familyHelperUrl) && familyHelperUrl.length() > 3 && QuecOemAppConfig.INSTANCE.getBusiness().isHomeMode()) {
            binding.familyHelperView.setVisibility(View.VISIBLE);
        } else {
            binding.familyHelperView.setVisibility(View.GONE);
        }
        // Opens familyHelperUrl, captured when the view was set up, using the same bundle keys as
        // the other entries.
        binding.familyHelperView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", familyHelperUrl);
            bundle.putString("webView_title", " ");
            WebNavigation.INSTANCE.openPage(this, bundle);
        });

        String automationHelperUrl = getString(R.string.quec_business_automation_helper);
        binding.automationHelperView.setVisibility(!TextUtils.isEmpty(automationHelperUrl) && automationHelperUrl.length() > 3 ? View.VISIBLE : View.GONE);
        // Opens automationHelperUrl in the same way as the app helper entry.
        binding.automationHelperView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", automationHelperUrl);
            bundle.putString("webView_title", " ");
            WebNavigation.INSTANCE.openPage(this, bundle);
        });

    }

    @NonNull
    @Override
    public QuecPersonalCenterActivityHelpDocBinding createBinding() {
        return QuecPersonalCenterActivityHelpDocBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<HelpDocViewModel> getViewModelClass() {
        return HelpDocViewModel.class;
    }
}
