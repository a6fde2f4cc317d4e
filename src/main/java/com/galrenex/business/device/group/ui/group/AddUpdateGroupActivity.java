/*
 * Takes a group name, asks GroupViewModel to create the group on the cloud, and closes once the
 * result is true. The save button reads and trims the input, then stops with a toast if it is
 * empty. observeData listens to addResult, which the view model's callback sets to true or false.
 * On true, the screen posts a DeviceGroupUpdateEvent and then finishes.
 */
package com.galrenex.business.device.group.ui.group;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.api.bean.DeviceGroupUpdateEvent;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupActivityAddUpdateGroupBinding;
import com.galrenex.business.device.group.viewModel.GroupViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import org.greenrobot.eventbus.EventBus;

/** Names a new device group and makes it on the cloud; the group list hears of it (DeviceGroupUpdateEvent). */
public class AddUpdateGroupActivity extends QuecBaseVMActivity<QuecDeviceGroupActivityAddUpdateGroupBinding, GroupViewModel> {

    @NonNull
    @Override
    public QuecDeviceGroupActivityAddUpdateGroupBinding createBinding() {
        return QuecDeviceGroupActivityAddUpdateGroupBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<GroupViewModel> getViewModelClass() {
        return GroupViewModel.class;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.quec_group_pop_add_title)).setOnBackClickListener(v -> finish()).apply();
        binding.btnSave.setOnClickListener(v -> {
            // Trimming first means a name made only of spaces counts as empty and is refused by
            // the check below.
            String name = binding.nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(R.string.quec_group_name_input_tip);
                return;
            }
            viewModel.addGroup(name);
        });
    }

    @Override
    public void observeData() {
        // A false result leaves the screen open; the view model's callback has already shown the
        // server or error message.
        viewModel.addResult.observe(this, ok -> {
            if (ok) {
                // Posting before finish lets listeners on the default EventBus learn of the new
                // group.
                EventBus.getDefault().post(new DeviceGroupUpdateEvent());
                finish();
            }
        });
    }
}
