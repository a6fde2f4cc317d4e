/*
 * Shows the sub-fields of one struct-type model property as a list, lets the user set a value for
 * each, and sends the chosen values to a group of devices. The view model reads the property and
 * the device list from the intent. Its observers turn the property's specs into StructModelBasic
 * rows and hand the devices to the BatchControlDispatcher, which both opens the per-field editor
 * and performs the send. structList is shared by the adapter callbacks, the select-all and
 * batch-select controls, and submit. In batch-select mode only checked rows with a value are sent;
 * otherwise every row with a value is sent.
 */
package com.galrenex.business.device.group.ui.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.basic.common.entity.QuecCommonModel;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupBatchControlStructBinding;
import com.galrenex.business.device.group.model.StructModelBasic;
import com.galrenex.business.device.group.viewModel.BatchControlStructViewModel;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import batchcontrol.BatchControlDispatcher;
import listener.ClickListener;

public class BatchControlStructActivity extends QuecBaseVMActivity<QuecDeviceGroupBatchControlStructBinding, BatchControlStructViewModel> {
    private ModelBasic moduleBasic;
    private BatchControlStructAdapter adapter;
    private BatchControlDispatcher deviceHelper;
    /**
     * Rows built from the property's specs. It is null until the model observer first fires and is
     * replaced by a new list on each emission, while selection flags and edited values live on its
     * entries.
     */
    private List<StructModelBasic> structList;

    @NonNull
    @Override
    public QuecDeviceGroupBatchControlStructBinding createBinding() {
        return QuecDeviceGroupBatchControlStructBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<BatchControlStructViewModel> getViewModelClass() {
        return BatchControlStructViewModel.class;
    }

    @Override
    public void initData() {
        // The dispatcher and the adapter are created before the intent is loaded, because the
        // observers registered in initObservers call deviceHelper.updateDevices and
        // adapter.setList when the data arrives.
        deviceHelper = new BatchControlDispatcher();
        setupRecyclerView();
        viewModel.loadFromIntent(getIntent());

    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BatchControlStructAdapter();

        // A tap opens the value editor for that row, and the row position is used directly as the
        // index into structList, the list the adapter was given.
        adapter.setOnItemClickListener((adapter, view, i) -> editStructAttribute(i));

        // The checkbox only writes the selection flag back to the row and recomputes the send
        // button and select-all label; it does not rebind the row.
        adapter.setCheckedChangeListener((position, checked) -> {
            structList.get(position).setSelected(checked);
            updateSelectionUi();
        });

        binding.recyclerView.setAdapter(adapter);

    }

    /**
     * Packs the device list and the struct property into the extras of the intent that initData
     * later hands to the view model. The list must be Serializable at runtime, or the cast throws.
     */
    public static void start(Context context, ModelBasic moduleBasic, List<DeviceModel> list) {
        Intent intent = new Intent(context, BatchControlStructActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devicelist", (Serializable) list);
        bundle.putSerializable("module_basic_list", moduleBasic);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Exactly one of the two select-all labels is shown, picked by theme; updateSelectionUi
        // sets the text on both, so the label is correct whichever one is visible.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(this)) {
            binding.tvSelectAllDark.setVisibility(View.VISIBLE);
            binding.tvSelectAll.setVisibility(View.GONE);
        } else {
            binding.tvSelectAllDark.setVisibility(View.GONE);
            binding.tvSelectAll.setVisibility(View.VISIBLE);
        }

        binding.titleBar.setOnBackClickListener(view -> finish()).apply();
        binding.layoutSelectAll.setOnClickListener(v -> toggleSelectAll());
        binding.btnSend.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                submit();
            }
        });
        // Switching mode always clears every selection first. Entering batch-select disables send
        // until updateSelectionUi sees at least one checked row; leaving it re-enables send, since
        // then every row with a value is sent.
        binding.switchBatchSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clearSelection();
            if (isChecked) {
                binding.btnSend.setEnabled(false);
                binding.btnSend.setAlpha(0.45f);
                binding.selectAllDivider.setVisibility(View.VISIBLE);
                binding.layoutSelectAll.setVisibility(View.VISIBLE);
                adapter.enableCheckMode();
            } else {
                binding.btnSend.setEnabled(true);
                binding.btnSend.setAlpha(1f);
                binding.selectAllDivider.setVisibility(View.GONE);
                binding.layoutSelectAll.setVisibility(View.GONE);
                adapter.disableCheckMode();
            }
        });
    }

    @Override
    public void initObservers() {
        viewModel.modelBasicLiveData.observe(this, modelBasic -> {
            // Each emission rebuilds structList from scratch with a new row per spec, so values
            // edited earlier are dropped. A null property yields an empty list, and the title is
            // only changed when the name is non-empty.
            moduleBasic = modelBasic;
            structList = new ArrayList<>();

            if (moduleBasic != null) {
                if (!TextUtils.isEmpty(moduleBasic.getName())) {
                    binding.titleBar.setTitle(moduleBasic.getName()).apply();
                }
                List<ModelBasic> specs = moduleBasic.getSpecs();
                for (ModelBasic spec : specs) {
                    StructModelBasic structModelBasic = new StructModelBasic();
                    structModelBasic.setModelBasic(spec);
                    structList.add(structModelBasic);
                }
            }
            adapter.setList(structList);
        });


        viewModel.modelListLiveData.observe(this, ttlvModelList -> {
            // Each new device list is handed to the same dispatcher instance that submit and the
            // field editor use.
            deviceHelper.updateDevices(ttlvModelList);
        });
    }

    /**
     * Builds one single-key JSON object per row that has a value, keyed by the spec's code.
     * Example: values "1", "" and "3" with batch-select on and only row 0 checked give
     * [{code0:"1"}], so the send goes ahead; with nothing checked paramList stays empty and the
     * toast is shown.
     */
    private void submit() {
        QuecCommonModel quecCommonModel = new QuecCommonModel();
        JsonArray paramList = new JsonArray();
        // stays true while no attribute value is to be sent
        boolean isValid = true;
        for (int i = 0; i < structList.size(); i++) {
            JsonObject commonModel = new JsonObject();
            StructModelBasic structModelBasic = structList.get(i);
            if (!TextUtils.isEmpty(structModelBasic.getValue())) {
                if (binding.switchBatchSelect.isChecked()) {
                    if (structModelBasic.isSelected()) {
                        commonModel.addProperty(structModelBasic.getModelBasic().getCode(), structModelBasic.getValue());
                        paramList.add(commonModel);
                    }
                } else {
                    commonModel.addProperty(structModelBasic.getModelBasic().getCode(), structModelBasic.getValue());
                    paramList.add(commonModel);
                }
                // Recomputed after every row with a value, so the final result only reflects
                // whether anything was added; rows without a value leave it unchanged.
                isValid = paramList.size() == 0;
            }
        }

        if (isValid) {
            ToastUtil.show(R.string.quec_control_pls_enter_attr_value);
            return;
        }

        // The per-field list is nested under the parent property's code, and the whole payload
        // reaches the dispatcher as a JSON string together with the property.
        quecCommonModel.withJsonElement(moduleBasic.getCode(), paramList);
        deviceHelper.dispatch(BatchControlStructActivity.this, moduleBasic, quecCommonModel.toJsonArray().toString());
    }

    /**
     * Acts as a toggle: if every row is already selected, all are cleared; otherwise all are
     * selected. Example: with 2 of 3 checked the third is selected too, and with 3 of 3 all are
     * cleared. setList rebinds the rows so the checkboxes match.
     */
    private void toggleSelectAll() {
        boolean isSelectAll = getSelectedItems().size() == getStructCount();
        for (StructModelBasic struct : structList) {
            struct.setSelected(!isSelectAll);
        }
        adapter.setList(structList);
        updateSelectionUi();
    }

    /**
     * Only resets the flags; the rows are redrawn by the enableCheckMode or disableCheckMode call
     * that follows in the switch listener.
     */
    private void clearSelection() {
        for (int i = 0; i < structList.size(); i++) {
            structList.get(i).setSelected(false);
        }
    }

    private void editStructAttribute(int position) {
        // The dispatcher opens the editor for this spec and calls back with the chosen attribute
        // name and value. Both are stored on the row at the position captured at tap time, and
        // only that row is redrawn.
        deviceHelper.dispatch(context, structList.get(position).getModelBasic(), deviceHelper, (attributeName, value) -> {
            structList.get(position).setAttributeName(attributeName);
            structList.get(position).setValue(value);
            adapter.notifyItemChanged(position);
        });
    }

    private List<StructModelBasic> getSelectedItems() {
        List<StructModelBasic> selectedItems = new ArrayList<>();
        for (StructModelBasic struct : structList) {
            if (struct.isSelected()) {
                selectedItems.add(struct);
            }
        }
        return selectedItems;
    }

    private void updateSelectionUi() {
        // Send is enabled only with at least one selected row, and the 0.45 alpha matches the
        // dimmed look set when batch-select is switched on. An empty list counts as all selected
        // (0 equals 0), so the label then reads unselect all.
        int count = getSelectedItems().size();
        binding.btnSend.setEnabled(count > 0);
        if (count > 0) {
            binding.btnSend.setAlpha(1.0f);
        } else {
            binding.btnSend.setAlpha(0.45f);
        }
        if (count == getStructCount()) {
            binding.tvSelectAll.setText(getString(R.string.quec_unselect_all));
            binding.tvSelectAllDark.setText(getString(R.string.quec_unselect_all));
        } else {
            binding.tvSelectAll.setText(getString(R.string.quec_select_all));
            binding.tvSelectAllDark.setText(getString(R.string.quec_select_all));
        }
    }

    private int getStructCount() {
        return structList.size();
    }

}
