/*
 * Collects a new member's name, a phone-or-email contact and a role for the family whose id
 * arrives in the launching intent, then sends an invitation through the shared view model. Both
 * text fields feed one watcher that re-reads them into fields and toggles the submit button, so
 * the submit handler uses the values captured on the last edit. The role starts at 3 and changes
 * only through the role picker. When the view model reports a successful invite, the screen
 * returns RESULT_OK to the caller and closes.
 */
package com.galrenex.business.family.member.ui;

import listener.ClickListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.app.smart_home_sdk.bean.QuecInviteFamilyMemberParamModel;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.family.R;
import com.galrenex.business.family.databinding.QuecFamilyMemberAddActivityBinding;
import com.galrenex.business.family.member.viewmodel.MemberViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import picker.RolePickerDialog;
import role.FamilyRoleUtil;
import util.location.PhoneNumberValidator;

public class MemberAddActivity extends QuecBaseVMActivity<QuecFamilyMemberAddActivityBinding, MemberViewModel> {
    private String familyId;

    private String memberName;
    private String contact;
    int memberRole = 3;

    /**
     * The family id travels under the "key_fid" extra, which initView reads back into familyId;
     * the caller gets this screen's result through onActivityResult with reqCode.
     */
    public static void launch(Activity activity, String fid, int reqCode) {
        Intent intent = new Intent(activity, MemberAddActivity.class);
        intent.putExtra("key_fid", fid);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void observeViewModel() {
        // Only a true result closes the screen; a false result leaves the form open with its input
        // intact so the user can retry.
        viewModel.inviteResult.observe(this, res -> {
            if (res) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @NonNull
    @Override
    protected Class<MemberViewModel> getViewModelClass() {
        return MemberViewModel.class;
    }

    @NonNull
    @Override
    public QuecFamilyMemberAddActivityBinding createBinding() {
        return QuecFamilyMemberAddActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        familyId = getIntent().getStringExtra("key_fid");

        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow);
        }

        binding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberAddActivity.this.finish();
            }
        }).build();

        binding.roleView.setOnClickListener(new RoleSelectListener());

        // One watcher serves both fields, so an edit to either re-evaluates both fields before the
        // submit state is decided.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        };

        binding.nameEdit.addTextChangedListener(watcher);
        binding.contactEdit.addTextChangedListener(watcher);
        binding.submitButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The contact goes out as a phone number when the validator accepts it and as an
                // email otherwise, so exactly one of the two is set on the request.
                boolean isPhone = PhoneNumberValidator.isValidPhone(contact);

                QuecInviteFamilyMemberParamModel params = new QuecInviteFamilyMemberParamModel();
                params.setFid(familyId);
                // The int role is turned into its decimal string, e.g. 3 becomes "3".
                params.setMemberRole(memberRole + "");
                params.setMemberName(memberName);
                if (isPhone) {
                    params.setPhone(contact);
                } else {
                    params.setEmail(contact);
                }

                // The invitation stays valid for one day
                long currentTime = System.currentTimeMillis();
                // The product is computed in int arithmetic and then widened; 86,400,000 ms is
                // well below the int limit, so it does not overflow.
                long interval = 24 * 60 * 60 * 1000;
                long invalidTime = currentTime + interval;
                params.setInvalidTime(invalidTime);
                viewModel.inviteMember(params);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The fields are refreshed here and nowhere else, so memberName and contact hold the last text
     * seen by the watcher. Submit is enabled only when both are non-empty.
     */
    private void refreshSubmitState() {
        memberName = binding.nameEdit.getText().toString();
        contact = binding.contactEdit.getText().toString();
        if (TextUtils.isEmpty(memberName) || TextUtils.isEmpty(contact)) {
            binding.submitButton.setEnabled(false);
            // A disabled button is shown at 45% opacity and an enabled one at full opacity.
            binding.submitButton.setAlpha(0.45f);
        } else {
            binding.submitButton.setEnabled(true);
            binding.submitButton.setAlpha(1.0f);
        }
    }

    private class RoleSelectListener extends ClickListener {
        @Override
        public void onViewClick(View view) {
            RolePickerDialog rolePicker = new RolePickerDialog(MemberAddActivity.this);
            // The picker opens on the current role, which is 3 until the user picks another one.
            rolePicker.setSelectedRole(memberRole);
            rolePicker.setOnSelectListener(role -> {
                binding.roleText.setText(FamilyRoleUtil.getRoleName(MemberAddActivity.this, role));
                // Only the local field changes here; the role is sent with the invite when submit
                // is pressed.
                memberRole = role;
            });
            rolePicker.show();
        }
    }
}
