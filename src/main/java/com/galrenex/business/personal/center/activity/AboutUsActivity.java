/*
 * Builds the About Us screen. It fills the contact, version and filing details from the app config
 * and links taps to the privacy policy, open-source licenses, phone dialing and an account
 * confirmation dialog. When the filing flag is on, the view model's metadata can later replace the
 * filing number and the website. updateWebsite is the one place that sets the filing block's
 * visibility and the URL its tap opens. The account and open-source entries send logged-out users
 * to login first.
 */
package com.galrenex.business.personal.center.activity;

import apputils.AppNavigator;
import apputils.AppVersionUtil;

import app.logupload.LogUploadManager;

import app.log.Logger;

import flags.BuildFlags;

import dialog.ConfirmDialog;

import listener.ClickListener;

import login.LoginManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterAboutUsBinding;
import com.galrenex.business.personal.center.model.QuecAppMetaList;
import com.galrenex.business.personal.center.viewModel.QuecAboutUsViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.basic.common.utils.QuecNetworkUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

public class AboutUsActivity extends QuecBaseVMActivity<QuecPersonalCenterAboutUsBinding, QuecAboutUsViewModel> {

    /**
     * Starts with the configured website and is replaced only by a non-empty value passed to
     * updateWebsite. The filing layout's click handler reads it at tap time, so it always opens
     * the latest value.
     */
    private String websiteUrl = QuecOemAppConfig.business.getAppOfficialWebsite();
    ConfirmDialog dialog = null;

    @Override
    public void observeViewModel() {
        // Every metadata entry is matched against the two keys the view model supplies, and
        // entries with other names are ignored. If a key appears more than once, the last entry
        // wins, because each match overwrites the earlier one.
        viewModel.getMetadataLiveData().observe(this, metaLists -> {
            for (final QuecAppMetaList metaList : metaLists) {
                if (TextUtils.equals(metaList.getMetadataFieldName(), viewModel.getFilingNumberKey())) {
                    binding.filingNumberText.setText(metaList.getMetadataValue());
                } else if (TextUtils.equals(metaList.getMetadataFieldName(), viewModel.getWebsiteKey())) {
                    updateWebsite(metaList.getMetadataValue());
                }
            }
        });
    }

    @Override
    public void initData() {
        binding.titleBar.setLeftClickListener(v -> finish()).apply();
        binding.cancelAccountLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // requireLogin returns true after it has started the login flow, so the dialog
                // opens only for a user who is already logged in.
                if (requireLogin()) return;
                showConfirmDialog();
            }
        });

        binding.privacyLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                AppNavigator.openPrivacyPolicy(AboutUsActivity.this);
            }
        });

        binding.phoneText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String callInfo = QuecOemAppConfig.INSTANCE.getBusiness().getTelphone();
                Logger.info("AboutUsActivity", "tvTelPhone::callInfo=" + callInfo);
                // A contact value that contains "@" is still shown in the text, but tapping it
                // does nothing. Only values without "@" are handed to the dialer.
                if (!callInfo.contains("@")) {
                    dialPhone(callInfo);
                }
            }
        });
        binding.contactLabel.setText(getString(R.string.quec_user_aboutus_contactus)+":");
        binding.phoneText.setText(QuecOemAppConfig.INSTANCE.getBusiness().getTelphone());
        // The version name is appended directly to the app name, with no separator between them.
        binding.versionText.setText(getString(R.string.app_name) + AppVersionUtil.getVersionName(this));
        binding.openSourceLayout.setVisibility(View.VISIBLE);
        binding.openSourceLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (requireLogin()) return;
                startActivity(new Intent(context, QuecOpenLicenseActivity.class));
            }
        });
        // The filing block is hidden first, so it stays hidden when the flag is off. When the flag
        // is on, it shows only once updateWebsite gets a non-empty URL.
        binding.filingLayout.setVisibility(View.GONE);
        if (BuildFlags.INSTANCE.isFilingEnabled()) {

            // Metadata is requested only for logged-out users. For logged-in users the filing
            // number and website stay at their config values.
            if (!LoginManager.getInstance().isLoggedIn()) {
                viewModel.fetchAppMetadata();
            }
            binding.filingNumberText.setText(QuecOemAppConfig.business.getAppFilingNumber());
            binding.companyText.setText(getString(R.string.quec_about_company) + getString(R.string.app_name));
            binding.filingLayout.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    Uri uri = Uri.parse(websiteUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            updateWebsite(QuecOemAppConfig.business.getAppOfficialWebsite());

            binding.filingNumberText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Returns true when the user is not logged in and login has been started, telling callers to
     * stop. Returns false when they may go on.
     */
    private boolean requireLogin() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().startLogin(this, true);
            return true;
        }
        return false;
    }

    private void showConfirmDialog() {
        dialog = new ConfirmDialog(AboutUsActivity.this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        dialog.setMessageStyle(getResources().getString(R.string.quec_uploadfile_desp), 16, context.getResources().getColor(com.galrenex.ui.config.R$color.W1), true);
        // Confirming runs cancelAccount, which dismisses this same dialog itself. Declining only
        // dismisses it.
        dialog.setYesButton(null, () -> cancelAccount());
        dialog.setNoAction(null, () -> dialog.dismiss());
        dialog.show();
        dialog.setTitleVisibility(1);
    }

    // Uploads the logs when the network is reachable, otherwise shows an error toast
    private void cancelAccount() {
        // The dialog is dismissed before the network check. The check's callback is moved onto the
        // main thread, because the toast and the upload call are made from there.
        dialog.dismiss();
        QuecNetworkUtil.checkNetworkStatusAsync(reach -> {
            ThreadUtils.runOnMainThread(() -> {
                if (reach) {
                    LogUploadManager.INSTANCE.uploadLog(context, 0L, true);
                } else {
                    ToastUtil.showToast((getResources().getString(R.string.quec_error_code_default)));
                }
            });
        }, AboutUsActivity.this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @NonNull
    @Override
    public QuecPersonalCenterAboutUsBinding createBinding() {
        return QuecPersonalCenterAboutUsBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<QuecAboutUsViewModel> getViewModelClass() {
        return QuecAboutUsViewModel.class;
    }

    /**
     * Hides the filing layout on every call. It shows the layout again and stores the URL only for
     * a non-null, non-empty value, so an empty value hides the block but leaves the previous URL
     * in place.
     */
    private void updateWebsite(String websiteUrl) {
        binding.filingLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(websiteUrl)) {
            this.websiteUrl = websiteUrl;
            binding.filingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with "tel:" plus the number filled in. It does not place the
     * call.
     */
    public void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

}
