/*
 * Shows one family and sends each edit to its own screen, then refreshes from what comes back. The
 * family starts as the intent extra and is replaced whenever the view model publishes fresh
 * details; showFamily redraws name, location and role-dependent buttons from it. Results return
 * through onActivityResult keyed by request code. A rename reloads the family, member edits reload
 * only the member list, and a picked location is saved through ApiService before reloading. A
 * reload sets RESULT_OK and posts RefreshCurrentFamilyEvent.
 */
package com.galrenex.business.family.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.event.FamilyLocationChangeEvent;
import com.galrenex.business.family.api.event.RefreshCurrentFamilyEvent;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyActivityFamilyDetailBinding;
import com.galrenex.business.family.family.viewmodel.FamilyDetailViewModel;
import com.galrenex.business.family.member.ui.MemberAddActivity;
import com.galrenex.business.family.member.ui.MemberUpdateActivity;
import com.galrenex.business.family.room.ui.RoomManagerActivity;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import org.greenrobot.eventbus.EventBus;

import dialog.ConfirmDialog;
import family.ApiService;
import listener.ClickListener;
import preference.PreferenceStore;
import role.FamilyRoleUtil;

/**
 * One family ("family" extra): its name and location, rooms, members; the creator deletes it,
 * other members leave it. Finishes with RESULT_OK when anything changed.
 */
public class FamilyDetailActivity extends QuecBaseVMActivity<QuecFamilyActivityFamilyDetailBinding, FamilyDetailViewModel> {
    /**
     * The request codes tell onActivityResult which screen answered. REQUEST_MEMBER serves both
     * adding and editing a member, since either needs only the member list reloaded.
     */
    private static final int REQUEST_RENAME = 1;
    private static final int REQUEST_MEMBER = 2;
    private static final int REQUEST_LOCATION = 3;

    /**
     * The current family: each click handler reads it at the moment of the click, so after a
     * detail reload they act on the new values.
     */
    private FamilyModel family;
    private final MemberAdapter memberAdapter = new MemberAdapter();

    public static void launch(Activity activity, FamilyModel family, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FamilyDetailActivity.class).putExtra("family", family), requestCode);
    }

    @NonNull
    @Override
    protected Class<FamilyDetailViewModel> getViewModelClass() {
        return FamilyDetailViewModel.class;
    }

    @NonNull
    @Override
    public QuecFamilyActivityFamilyDetailBinding createBinding() {
        return QuecFamilyActivityFamilyDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeData() {
        // family is replaced before showFamily runs, so later clicks such as a rename send the
        // reloaded name rather than the one the screen opened with.
        viewModel.familyDetail.observe(this, detail -> {
            family = detail;
            showFamily();
        });
        viewModel.memberList.observe(this, members -> memberAdapter.setList(members));
        // The value is not read: any emission posts the refresh event, marks the result OK and
        // closes the screen.
        viewModel.operationResult.observe(this, result -> {
            EventBus.getDefault().post(new RefreshCurrentFamilyEvent());
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // family has to be read before the listeners and showFamily below use it; the first draw
        // comes from the extra, before any detail is loaded.
        family = IntentCompat.getSerializableExtra(getIntent(), "family", FamilyModel.class);
        binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow).setLeftClickListener(v -> finish()).build();
        binding.memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.memberRecycler.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener((a, view, position) -> MemberUpdateActivity.launchForUpdate(this,
                memberAdapter.getData().get(position), family, REQUEST_MEMBER));
        binding.familyNameText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // For ordinary members, as decided by FamilyRoleUtil, taps on the name do nothing.
                if (FamilyRoleUtil.isOrdinaryMember(family)) {
                    return;
                }
                startActivityForResult(new Intent(FamilyDetailActivity.this, ChangeFamilyNameActivity.class)
                        .putExtra("family", family), REQUEST_RENAME);
            }
        });
        binding.locationText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (FamilyRoleUtil.isOrdinaryMember(family)) {
                    return;
                }
                startActivityForResult(new Intent(FamilyDetailActivity.this, FamilyMapLocationActivity.class)
                        .putExtra("family", family).putExtra("type", 2), REQUEST_LOCATION);
            }
        });
        binding.roomManageButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent(FamilyDetailActivity.this, RoomManagerActivity.class)
                        .putExtra("key_room_manager_family", family));
            }
        });
        binding.addMemberButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // There is no role check on click; showFamily hides this button for ordinary
                // members instead.
                MemberAddActivity.launch(FamilyDetailActivity.this, family.getFid(), REQUEST_MEMBER);
            }
        });
        binding.deleteButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmDeleteOrLeave();
            }
        });
        showFamily();
    }

    @Override
    public void initData() {
        // Only members are fetched at start. The name and location come from the extra until a
        // rename or location change calls loadFamilyDetail.
        viewModel.loadMembers(family.getFid());
    }

    private void showFamily() {
        binding.titleBar.setTitle(family.getFamilyName()).build();
        binding.familyNameText.setText(family.getFamilyName());
        // An empty or null location is replaced by the quec_family_location string.
        binding.locationText.setText(TextUtils.isEmpty(family.getFamilyLocation())
                ? getString(R.string.quec_family_location) : family.getFamilyLocation());
        boolean ordinary = FamilyRoleUtil.isOrdinaryMember(family);
        binding.addMemberButton.setVisibility(ordinary ? View.GONE : View.VISIBLE);
        // Role 1 is treated as the creator here and in confirmDeleteOrLeave: role 1 gets delete,
        // and every other role gets leave.
        binding.deleteButton.setText(family.getMemberRole() == 1 ? R.string.quec_family_delete_family : R.string.quec_family_leave_family);
    }

    private void confirmDeleteOrLeave() {
        // creator is fixed when the dialog is built, so the action matches the title the user
        // confirmed.
        boolean creator = family.getMemberRole() == 1;
        ConfirmDialog dialog = new ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog);
        dialog.setTitle(getString(creator ? R.string.quec_family_delete_family : R.string.quec_family_leave_family));
        dialog.setMessage(family.getFamilyName());
        dialog.setYesButton(getString(com.galrenex.basic.ui.R.string.quec_sure), () -> {
            // The dialog closes before the view model call; the screen itself stays until
            // operationResult publishes.
            dialog.dismiss();
            if (creator) {
                viewModel.deleteFamily(family.getFid());
            } else {
                viewModel.leaveFamily(family.getFid());
            }
        });
        dialog.setNoAction(null, dialog::dismiss);
        dialog.show();
    }

    private void reloadFamily() {
        // RESULT_OK is set now, so the caller learns that the family changed even if the user then
        // leaves with back.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new RefreshCurrentFamilyEvent());
        // The user id for the detail request is read from PreferenceStore under "uid".
        viewModel.loadFamilyDetail(family.getFid(), PreferenceStore.getInstance().getString("uid", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, so all three cases need RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_RENAME) {
            reloadFamily();
        } else if (requestCode == REQUEST_MEMBER) {
            viewModel.loadMembers(family.getFid());
        } else if (requestCode == REQUEST_LOCATION && data != null) {
            QuecFamilyParamModel param = new QuecFamilyParamModel();
            param.setFid(family.getFid());
            param.setFamilyLocation(data.getStringExtra("address"));
            param.setFamilyCoordinates(data.getStringExtra("coordinates"));
            // The location is saved here, not by the picker, because the picker was opened with
            // "type", which makes it return the values instead of saving them.
            ApiService.INSTANCE.setFamily(param, result -> {
                // On success, FamilyLocationChangeEvent carries the fid so listeners can tell
                // which family moved. On failure, the error goes through the view model and the
                // screen stays as it was.
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new FamilyLocationChangeEvent(family.getFid()));
                    reloadFamily();
                } else {
                    viewModel.showError(result.getCode(), result.getMsg());
                }
            });
        }
    }

    /** Member rows: name and role. */
    private static class MemberAdapter extends BaseQuickAdapter<QuecFamilyMemberItemModel, BaseViewHolder> {
        MemberAdapter() {
            super(R.layout.quec_family_member_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, QuecFamilyMemberItemModel member) {
            helper.setText(R.id.tv_member_name, member.getMemberName());
            // FamilyRoleUtil turns the role number into a label using the adapter's context.
            helper.setText(R.id.tv_member_role, FamilyRoleUtil.getRoleName(getContext(), member.getMemberRole()));
        }
    }
}
