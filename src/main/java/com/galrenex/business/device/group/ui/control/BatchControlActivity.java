/*
 * Screen for controlling many devices at once. The caller passes the device list as a serializable
 * extra under "devicelist". The view model parses the intent and publishes both the attributes to
 * list and the devices to control. Tapping an attribute hands it to the dispatcher, which is kept
 * up to date with the device list from controlListLiveData. The header shows how many devices were
 * passed in.
 */
package com.galrenex.business.device.group.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupActivityBatchControlBinding;
import com.galrenex.business.device.group.viewModel.BatchControlViewModel;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.io.Serializable;
import java.util.List;

import batchcontrol.BatchControlDispatcher;

/**
 * 批量控制
 */
public class BatchControlActivity extends QuecBaseVMActivity<QuecDeviceGroupActivityBatchControlBinding, BatchControlViewModel> {

    private BatchControlAdapter adapter;
    /**
     * Created in initData. It receives devices from controlListLiveData and the attribute the user
     * taps.
     */
    private BatchControlDispatcher dispatcher;

    private void initRecyclerView() {
        adapter = new BatchControlAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        // Rapid repeat taps are dropped so that the same control does not open twice.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (FastClickFilter.INSTANCE.isFastClick()) {
                return;
            }
            // The list items must be ModelBasic, because the adapter is filled from
            // deviceListLiveData.
            ModelBasic item = (ModelBasic) adapter.getData().get(position);
            // The dispatcher is passed as its own third argument.
            dispatcher.dispatch(context, item, dispatcher);
        });
    }

    public static void start(Activity activity, List<DeviceModel> models) {
        Intent intent = new Intent(activity, BatchControlActivity.class);
        Bundle bundle = new Bundle();
        // The list must itself be Serializable, such as an ArrayList, or this cast throws. The key
        // must match the one parseIntent and initView read.
        bundle.putSerializable("devicelist", (Serializable) models);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    @NonNull
    @Override
    protected Class<BatchControlViewModel> getViewModelClass() {
        return BatchControlViewModel.class;
    }

    @NonNull
    @Override
    public QuecDeviceGroupActivityBatchControlBinding createBinding() {
        return QuecDeviceGroupActivityBatchControlBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeViewModel() {
        // These observers use adapter and dispatcher, so both must exist before data is published.
        viewModel.deviceListLiveData.observe(this, dataList -> {
            adapter.setList(dataList);
        });
        viewModel.controlListLiveData.observe(this, dataList -> {
            dispatcher.updateDevices(dataList);
        });
    }

    @Override
    public void initData() {
        // Created before parseIntent, so the dispatcher exists when the view model starts
        // publishing results from the intent.
        dispatcher = new BatchControlDispatcher();
        viewModel.parseIntent(getIntent());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRecyclerView();
        binding.titleBar.setOnBackClickListener(l -> {
            finish();
        }).build();

        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("devicelist");
        if (data != null && data instanceof List) {
            int total = ((List<?>) data).size();
            // Three devices fill the format string with 3. A missing or non-list extra leaves the
            // text as it is in the layout.
            binding.countText.setText(LocaleUtils.formatLocale(getString(R.string.quec_format_num), total));
        }

    }


}
