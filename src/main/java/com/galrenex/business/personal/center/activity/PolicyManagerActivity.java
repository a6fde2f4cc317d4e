/*
 * Three rows lead elsewhere: the two documents open through AppNavigator, and the account row
 * starts CancelAccountEntryActivity directly. The screen loads no data. QuecBaseViewModel only
 * fills the base class's view model type, and nothing here reads it. initData binds the back
 * button and the three row listeners.
 */
package com.galrenex.business.personal.center.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.galrenex.business.personal.center.databinding.QuecPersonalCenterPolicyManagerBinding;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import apputils.AppNavigator;

/** Settings' policy row: the user agreement and the privacy policy in the web page screen, and cancelling the account. */
public class PolicyManagerActivity extends QuecBaseVMActivity<QuecPersonalCenterPolicyManagerBinding, QuecBaseViewModel> {

    @NonNull
    @Override
    public QuecPersonalCenterPolicyManagerBinding createBinding() {
        return QuecPersonalCenterPolicyManagerBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<QuecBaseViewModel> getViewModelClass() {
        return QuecBaseViewModel.class;
    }

    @Override
    public void initData() {
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        binding.serviceLayout.setOnClickListener(v -> AppNavigator.openUserAgreement(this));
        binding.policyLayout.setOnClickListener(v -> AppNavigator.openPrivacyPolicy(this));
        // Starts the cancel-account entry screen with a plain intent and no extras.
        binding.goCancelAccountLayout.setOnClickListener(v -> startActivity(new Intent(this, CancelAccountEntryActivity.class)));
    }
}
