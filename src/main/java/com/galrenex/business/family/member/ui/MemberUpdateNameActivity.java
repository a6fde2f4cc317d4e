/*
 * Lets the user rename a family member. The launcher passes the family id, user id and current
 * name as extras, and the screen prefills an edit field with the name. Save sends the three values
 * to MemberViewModel.updateMemberName, and the save button is enabled only while the field holds
 * text. When updateNameResult reports true, the screen shows a toast, returns RESULT_OK with the
 * new name under "name" and closes; otherwise it stays open.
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

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.family.R;
import com.galrenex.business.family.databinding.QuecFamilyMemberUpdateNameActivityBinding;
import com.galrenex.business.family.member.viewmodel.MemberViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

public class MemberUpdateNameActivity extends QuecBaseVMActivity<QuecFamilyMemberUpdateNameActivityBinding, MemberViewModel> {

    /**
     * Current text of the name field, refreshed by updateConfirmButton and on Save, and returned
     * as the activity result once the update succeeds.
     */
    private String memberName;
    private String familyId;
    private String userId;

    /**
     * Uses TextUtils.isEmpty, so only a zero-length field disables Save; a name made of spaces,
     * such as "  ", still enables it.
     */
    private void updateConfirmButton() {
        memberName = binding.etName.getText().toString();
        if (!TextUtils.isEmpty(memberName)) {
            binding.btnSave.setEnabled(true);
            binding.btnSave.setAlpha(1.0f);
        } else {
            binding.btnSave.setEnabled(false);
            binding.btnSave.setAlpha(0.45f);
        }
    }

    /**
     * The extra keys "name", "fId" and "uId" must match the ones initView reads; the caller gets
     * the outcome in onActivityResult under requestCode.
     */
    public static void start(Activity activity, String familyId, String userId, String name, int requestCode) {
        Intent intent = new Intent(activity, MemberUpdateNameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("fId", familyId);
        intent.putExtra("uId", userId);
        activity.startActivityForResult(intent, requestCode);
    }

    @NonNull
    @Override
    protected Class<MemberViewModel> getViewModelClass() {
        return MemberViewModel.class;
    }

    @NonNull
    @Override
    public QuecFamilyMemberUpdateNameActivityBinding createBinding() {
        return QuecFamilyMemberUpdateNameActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        memberName = getIntent().getStringExtra("name");
        familyId = getIntent().getStringExtra("fId");
        userId = getIntent().getStringExtra("uId");
        // The text is set before the watcher is attached, so this prefill does not run
        // updateConfirmButton.
        binding.etName.setText(memberName);
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleBar.setBackIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.titleBar.setBackIcon(R.mipmap.quec_back_arrow);
        }
        binding.titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        };
        binding.etName.addTextChangedListener(textWatcher);
        binding.btnSave.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Stores the sent name so observeData can put it in the result intent when the
                // update succeeds.
                memberName = binding.etName.getText().toString();
                viewModel.updateMemberName(familyId, userId, memberName);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void observeData() {
        // updateMemberName posts only true, so success is the only outcome handled here; failures
        // reach the view model's showError and the screen stays open for another try.
        viewModel.updateNameResult.observe(this, success -> {
            if (success) {
                ToastUtil.show(this, R.string.quec_family_succeed_modify);
                Intent intent = new Intent();
                intent.putExtra("name", memberName);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
        });
    }

}
