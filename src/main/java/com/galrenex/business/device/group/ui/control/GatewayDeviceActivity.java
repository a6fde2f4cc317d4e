/*
 * Shows the child devices of one gateway in a list built by the device-list facade, with the
 * gateway's product name as the title. The gateway arrives through the intent and is parsed by the
 * view model. The childDeviceList and gatewayDevice observers then fill the list or an empty state
 * and wire up the title bar and the gateway info row. The same adapter is exposed to the base
 * class through provideAdapter.
 */
package com.galrenex.business.device.group.ui.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupActivityGatewayDeviceBinding;
import com.galrenex.business.device.group.ui.BaseDeviceGroupActivity;
import com.galrenex.business.device.group.viewModel.GatewayDeviceViewModel;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.list.api.DeviceListFacade;

public class GatewayDeviceActivity extends BaseDeviceGroupActivity<QuecDeviceGroupActivityGatewayDeviceBinding, GatewayDeviceViewModel> {

    /**
     * Created in setupRecyclerView during initView; provideAdapter returns null before that.
     */
    private BaseQuickAdapter adapter;

    /** Opens the sub-device list of this gateway device. */
    public static void start(Context context, DeviceModel gateway) {
        // The gateway travels under the "device" extra, and initData passes the intent carrying it
        // to the view model's parseIntent.
        context.startActivity(new Intent(context, GatewayDeviceActivity.class).putExtra("device", gateway));
    }

    @NonNull
    @Override
    public QuecDeviceGroupActivityGatewayDeviceBinding createBinding() {
        return QuecDeviceGroupActivityGatewayDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupRecyclerView();
    }

    @NonNull
    @Override
    protected Class<GatewayDeviceViewModel> getViewModelClass() {
        return GatewayDeviceViewModel.class;
    }

    @Override
    public void initData() {
        viewModel.parseIntent(getIntent());
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        return adapter;
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = DeviceListFacade.getInstance().getDefaultAdapter(context);
        binding.recyclerView.setAdapter(adapter);
    }


    final void openDevice(DeviceModel device) {
        DeviceListFacade.getInstance().openDeviceDetail(context, device);
    }

    @Override
    public void initObservers() {
        viewModel.childDeviceList.observe(this, results -> {
            // A null or empty result shows the empty layout with the no-child-device tip and no
            // action button. Otherwise the new list replaces the old one, and upgradeIndexMap is
            // cleared before collectOtaUpgrades runs over the new results, so nothing from an
            // earlier list stays in it.
            if (results != null && !results.isEmpty()) {
                binding.emptyLayout.layoutEmpty.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                adapter.setList(results);
                upgradeIndexMap.clear();
                collectOtaUpgrades(results);
            } else {
                binding.emptyLayout.layoutEmpty.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.GONE);
                binding.emptyLayout.tvEmptyTip.setText(GatewayDeviceActivity.this.getString(R.string.quec_the_device_no_child_device));
                binding.emptyLayout.btnEmptyAction.setVisibility(View.GONE);
            }
        });

        viewModel.gatewayDevice.observe(this, product -> {
            binding.titleBar.setTitle(product.getProductName()).setOnBackClickListener(view -> finish()).setOnRightClickListener(view -> {
            }).setOnRightSecondClickListener(view -> {
            }).apply();

            // The info row's click listener is rebuilt for each emitted gateway, so it refers to
            // the latest one.
            binding.layoutGatewayInfo.setOnClickListener(new GatewayDeviceClickListener(this, product));
        });
    }
}
