/*
 * Lets the user pick a target room, across the user's families, for a list of devices or groups
 * passed in the intent, then submits the move. initData reads the list and decides the mode;
 * loadFamilies then fills a view pager of room lists with matching tabs, and the view model keeps
 * the chosen room. The title bar's right button calls submitMove, which adds devices to the room
 * or moves groups by gdid. Either result shows a toast, closes the screen and posts a
 * RefreshDeviceListEvent on the default EventBus.
 */
package com.galrenex.business.family.home.ui;

import org.greenrobot.eventbus.EventBus;

import notifier.ErrorNotifier;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.galrenex.app.smart_home_sdk.bean.QuecAddDeviceEnterModel;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyAddDeviceModel;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.device.list.api.RefreshDeviceListEvent;
import com.galrenex.business.family.R;
import com.galrenex.business.family.adapter.MoveDeviceRoomListFragmentAdapter;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyActivityMoveDeviceBinding;
import com.galrenex.business.family.home.viewmodel.MoveDeviceViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.group.bean.QuecGroupBatchResultBean;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.ArrayList;
import java.util.List;

public class MoveDeviceActivity extends QuecBaseVMActivity<QuecFamilyActivityMoveDeviceBinding, MoveDeviceViewModel> {

    private List<FamilyDeviceModel> devices;
    private Boolean isDeviceMove;

    @NonNull
    @Override
    protected Class<MoveDeviceViewModel> getViewModelClass() {
        return MoveDeviceViewModel.class;
    }

    @Override
    public void initData() {
        // The extra is cast without a check and must hold a non-empty list, because the next line
        // reads element 0.
        devices = (List<FamilyDeviceModel>) getIntent().getSerializableExtra("quec_family_need_move_device_list");
        // Only the first item decides the mode for the whole list. For example, a gdid of "" gives
        // true and the move uses addDevices, while any non-empty gdid gives false and groups are
        // moved by gdid.
        isDeviceMove = devices.get(0).getGdid() == null || devices.get(0).getGdid().isEmpty();
        setupToolbar();
        setupErrorView();
        viewModel.loadFamilies();
    }

    private void setupToolbar() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow);
        }
        binding.titleBar
                .setLeftClickListener(view -> finish())
                .setRightClickListener(view -> submitMove())
                .setRightTextColor(ContextCompat.getColor(this, com.galrenex.ui.config.R$color.M0));
        // setupToolbar unboxes isDeviceMove here, so it must run after that field is set in
        // initData.
        binding.titleBar.setTitle(isDeviceMove ? this.getString(R.string.quec_device_move_device) : this.getString(R.string.quec_group_move));
        binding.titleBar.refresh();
    }

    private void setupErrorView() {
        binding.errorView.setOnErrorViewListener(new QuecErrorView.ErrorViewListener() {
            @Override
            public void onErrorClick() {
                // Retrying simply repeats the initial family load.
                viewModel.loadFamilies();
            }
        });
    }

    @Override
    public void showLoading(boolean isLoading) {
        super.showLoading(isLoading);
        if (isLoading) {
            binding.viewPager.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.GONE);
            binding.errorView.setVisibility(View.GONE);
        } else {
            // The adapter is set only in showRooms, so a null adapter when loading ends means the
            // family list never arrived. In that case the error view is shown instead of the
            // pager.
            boolean loadFailed = binding.viewPager.getAdapter() == null;
            binding.viewPager.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            binding.tabLayout.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            binding.errorView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void observeData() {
        viewModel.familiesLiveData.observe(this, families -> showRooms(families));
        viewModel.addDeviceLiveData.observe(this, quecFamilyAddDeviceModel -> {
            // The success and failure lists are checked independently, so a result with entries in
            // both calls both handlers. Only the first failure's message is shown.
            if (quecFamilyAddDeviceModel.getSuccessList() != null && !quecFamilyAddDeviceModel.getSuccessList().isEmpty()) {
                onMoveSuccess();
            }
            if (quecFamilyAddDeviceModel.getFailureList() != null && !quecFamilyAddDeviceModel.getFailureList().isEmpty()) {
                QuecFamilyAddDeviceModel.QuecFamilyAddDeviceListModel model = quecFamilyAddDeviceModel.getFailureList().get(0);
                onMoveFailure(model.getMsg());
            }
        });
        viewModel.batchResultLiveData.observe(this, new Observer<QuecGroupBatchResultBean>() {
            @Override
            public void onChanged(QuecGroupBatchResultBean result) {
                // Group moves report through batchResultLiveData with the same rules: any success
                // entry triggers onMoveSuccess, and the first failure's message goes to
                // onMoveFailure.
                if (result.getSuccessList() != null && result.getSuccessList().size() > 0) {
                    onMoveSuccess();
                }
                if (result.getFailList() != null && result.getFailList().size() > 0) {
                    onMoveFailure(result.getFailList().get(0).getMsg());
                }
            }
        });
    }

    private void showRooms(List<FamilyModel> families) {
        // A new adapter is built on each families update, replacing any earlier room pages, and
        // the tabs are bound to the same pager.
        binding.viewPager.setAdapter(new MoveDeviceRoomListFragmentAdapter(this, families));
        binding.tabLayout.bindRooms(families, binding.viewPager);
        binding.viewPager.setVisibility(View.VISIBLE);
        binding.tabLayout.setVisibility(View.VISIBLE);
        binding.errorView.setVisibility(View.GONE);
    }

    private void submitMove() {
        // 校验
        if (viewModel.getTargetRoom() == null) {
            ErrorNotifier.show(getString(R.string.quec_family_pls_select_room), QuecDarkModeUtil.INSTANCE.isDarkMode(this));
            return;
        }
        // 移动设备
        if (isDeviceMove) {
            List<QuecAddDeviceEnterModel> quecAddDeviceEnterModels = viewModel.buildAddDeviceModels(devices);
            // buildAddDeviceModels may return null or an empty list. In either case no request is
            // sent and an alert is shown.
            if (quecAddDeviceEnterModels == null || quecAddDeviceEnterModels.isEmpty()) {
                ErrorNotifier.show(getString(R.string.quec_family_device_in_room_alert), QuecDarkModeUtil.INSTANCE.isDarkMode(this));
                return;
            }
            viewModel.addDevices(quecAddDeviceEnterModels);
            return;
        }
        // 移动分组
        List<String> gdids = new ArrayList<>();
        // Every item's gdid is collected in input order, with nothing filtered out.
        for (FamilyDeviceModel model : devices) {
            gdids.add(model.getGdid());
        }
        viewModel.moveDevices(gdids);
    }

    private void onMoveSuccess() {
        ToastUtil.show(getString(R.string.quec_family_move_success));
        finish();
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    private void onMoveFailure(String msg) {
        // A null or empty message falls back to the no-network string.
        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.quec_no_network) : msg);
        finish();
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    @NonNull
    @Override
    public QuecFamilyActivityMoveDeviceBinding createBinding() {
        return QuecFamilyActivityMoveDeviceBinding.inflate(getLayoutInflater());
    }
}
