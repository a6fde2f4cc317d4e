/*
 * Shows one family member, read from serializable intent extras, and lets the user rename, re-role
 * or remove that member depending on the permission checks in FamilyRoleUtil. Renaming goes to
 * MemberUpdateNameActivity under request code 10091 and comes back through onActivityResult. A
 * role change is sent at once through the view model, and removal goes through a confirm dialog
 * before it is sent. Successful changes set the modified flag. Every exit path goes through
 * finishWithResult, so the caller gets RESULT_OK exactly when something changed.
 */
package com.galrenex.business.family.member.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;

import listener.ClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyMemberUpdateActivityBinding;
import com.galrenex.business.family.member.viewmodel.MemberViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import dialog.ConfirmDialog;
import picker.RolePickerDialog;
import role.FamilyRoleUtil;

public class MemberUpdateActivity extends QuecBaseVMActivity<QuecFamilyMemberUpdateActivityBinding, MemberViewModel> {
    /**
     * Set by successful remove, modify or rename results and read only by finishWithResult.
     */
    private boolean modified = false;
    QuecFamilyMemberItemModel member;
    FamilyModel family;

    public static void launchForUpdate(Activity activity, QuecFamilyMemberItemModel member, FamilyModel family, int reqCode) {
        Intent intent = new Intent(activity, MemberUpdateActivity.class);
        intent.putExtra("FamilyMemberModel", member);
        intent.putExtra("FamilyModel", family);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void observeViewModel() {

        // A successful removal closes the screen at once, because the member shown no longer
        // belongs to the family.
        viewModel.removeResult.observe(this, res -> {
            if (res) {
                ToastUtil.show(this, R.string.quec_family_succeed_remove);
                modified = true;
                finishWithResult();
            }
        });

        // Unlike removal, a successful role change keeps the screen open; it only marks the result
        // as modified.
        viewModel.modifyResult.observe(this, res -> {
            if (res) {
                ToastUtil.show(this, R.string.quec_family_succeed_modify);
                modified = true;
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
    public QuecFamilyMemberUpdateActivityBinding createBinding() {
        return QuecFamilyMemberUpdateActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Intent intent = getIntent();
        // Both extras are read without null checks and then used throughout, so callers must pass
        // both through launchForUpdate.
        member = IntentCompat.getSerializableExtra(intent, "FamilyMemberModel", QuecFamilyMemberItemModel.class);
        family = IntentCompat.getSerializableExtra(intent, "FamilyModel", FamilyModel.class);

        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow);
        }

        // The back arrow in the title bar finishes through finishWithResult, the same path as the
        // system back button.
        binding.titleBar.setTitle(member.getMemberName()).setLeftClickListener(v -> {
            finishWithResult();
        }).build();

        binding.nameText.setText(member.getMemberName());
        String contact = "";

        // A phone number takes priority over an email. When neither is set, the third-party-login
        // label is shown instead of a contact.
        if (!TextUtils.isEmpty(member.getPhone())) {
            contact = member.getPhone();
        } else if (!TextUtils.isEmpty(member.getEmail())) {
            contact = member.getEmail();
        }

        if (TextUtils.isEmpty(contact)) {
            binding.phoneText.setText(getResources().getString(R.string.quec_third_party_account_login));
        } else {
            binding.phoneText.setText(contact);
        }

        binding.roleText.setText(FamilyRoleUtil.getRoleName(this, member.getMemberRole()));

        String avatar = member.getHeadimg();

        int placeholder;

        // Switch the avatar URL to its dark or light variant to match the current mode
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {

            placeholder = R.mipmap.quec_personal_center_default_head_dark;

            // Dark mode inserts "_dark" before the last dot, e.g. "a/head.png" becomes
            // "a/head_dark.png". A URL that already contains "dark" anywhere, or has no dot, is
            // left as it is.
            if (avatar != null && !avatar.contains("dark") && avatar.lastIndexOf(".") >= 0) {
                int dotIndex = avatar.lastIndexOf(".");
                String darkSuffix = "_dark";
                String part1 = avatar.substring(0, dotIndex);
                String part2 = avatar.substring(dotIndex);
                avatar = part1 + darkSuffix + part2;
            }
        } else {
            placeholder = R.mipmap.quec_family_default_head;
            // Light mode removes the last "_dark" and keeps everything from the last dot on, e.g.
            // "a/head_dark.png" becomes "a/head.png".
            if (avatar != null && avatar.contains("_dark") && avatar.lastIndexOf(".") >= 0) {
                int dotIndex = avatar.lastIndexOf(".");
                int darkIndex = avatar.lastIndexOf("_dark");
                String part1 = avatar.substring(0, darkIndex);
                String part2 = avatar.substring(dotIndex);
                avatar = part1 + part2;
            }
        }

        // The mode-matched placeholder is shown while the image loads and if loading fails; with
        // no avatar URL it is set directly.
        if (!TextUtils.isEmpty(avatar)) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this)
                    .load(avatar)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .apply(options)
                    .into(binding.avatarView);
        } else {
            binding.avatarView.setImageResource(placeholder);
        }


        binding.roleLayout.setOnClickListener(new RoleChangeListener());
        binding.removeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                showRemoveDialog();
            }
        });
        binding.nameLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Name editing is blocked by the isOrdinaryMember check on the family, not by the
                // hasRight check that controls the arrow and the remove button.
                if (FamilyRoleUtil.isOrdinaryMember(family)) {
                    return;
                }
                MemberUpdateNameActivity.start(MemberUpdateActivity.this, family.getFid(), member.getUid(), member.getMemberName(), 10091);
            }
        });

        // hasRight also gates the role picker in RoleChangeListener, so the visible arrows match
        // what a click will do.
        if (FamilyRoleUtil.hasRight(family, member)) {
            binding.nameArrow.setVisibility(View.VISIBLE);
            binding.removeButton.setVisibility(View.VISIBLE);
        } else {
            binding.nameArrow.setVisibility(View.GONE);
            binding.removeButton.setVisibility(View.GONE);
        }

        if (FamilyRoleUtil.isOrdinaryMember(family)) {
            binding.roleArrow.setVisibility(View.GONE);
        } else {
            binding.roleArrow.setVisibility(View.VISIBLE);
        }
    }

    private void showRemoveDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);

        String name = member.getMemberName();
        confirmDialog.setTitle(getResources().getString(R.string.quec_family_remove_alert, name));

        String message = getResources().getString(R.string.quec_family_remove_member_tip);
        confirmDialog.setMessage(message);

        String confirm = getResources().getString(R.string.quec_remove);
        // The dialog closes before the request is sent; the outcome arrives later through the
        // removeResult observer.
        confirmDialog.setYesButton(confirm, () -> {
            confirmDialog.dismiss();
            viewModel.removeMember(family.getFid(), member.getUid());
        });

        confirmDialog.setNoAction(null, () -> {
            confirmDialog.dismiss();
        });
        confirmDialog.show();
    }

    @Override
    public void initData() {

    }

    /**
     * Without modified, no result is set, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    public void finishWithResult() {
        if (modified) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private class RoleChangeListener extends ClickListener {
        @Override
        public void onViewClick(View view) {
            if (!FamilyRoleUtil.hasRight(family, member)) {
                return;
            }
            RolePickerDialog rolePicker = new RolePickerDialog(MemberUpdateActivity.this);
            rolePicker.setSelectedRole(member.getMemberRole());
            rolePicker.setOnSelectListener(role -> {
                binding.roleText.setText(FamilyRoleUtil.getRoleName(MemberUpdateActivity.this, role));
                // The local model and label are updated before the server replies; modified is set
                // only once modifyResult reports success.
                member.setMemberRole(role);
                viewModel.modifyMemberInfo(family.getFid(), member.getUid(), role + "");
            });
            rolePicker.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful rename returns the new name in the "name" extra; the title, the name row
        // and the modified flag are all updated from it.
        if (requestCode == 10091 && resultCode == Activity.RESULT_OK) {
            String newName = data.getStringExtra("name");
            member.setMemberName(newName);
            binding.titleBar.setTitle(member.getMemberName()).build();
            binding.nameText.setText(member.getMemberName());
            modified = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Routing back presses here ensures a rename or role change is reported to the caller.
        finishWithResult();
    }
}
