/*
 * Shows a centered dialog listing a device's quick-operation items and routes taps on them to a
 * QuickActionListener, tagged with the device id and product key. The constructor stores the
 * device and items, and onViewCreated binds the layout, fills the adapter and then wires its
 * child-click and adapter callbacks. update or refreshItems reload the rows for a new device.
 * Child clicks are dispatched by item type and clicked view id, and enum choices made inside the
 * adapter arrive through onEnumSelected.
 */
package com.galrenex.business.device.list.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.basic.common.utils.FastClickFilter;
import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.adapter.DeviceListQuickAdapter;
import com.galrenex.business.device.list.databinding.QuecDeviceListQuickDevicePopBinding;
import com.galrenex.business.automate.common.FullLinearLayoutManager;

import java.util.List;

import quickitems.QuickItem;
import razerdp.basepopup.BasePopupWindow;

public class QuickDevicePopup extends BasePopupWindow implements OnItemChildClickListener, DeviceListQuickAdapter.AdapterListener {

    private QuecDeviceListQuickDevicePopBinding binding;
    private List<QuickItem> items;
    private DeviceListQuickAdapter adapter;
    private QuickActionListener listener;
    private String deviceId;
    private String productKey;

    public QuickDevicePopup(Context context, String productKey, String deviceId, List<QuickItem> items) {
        super(context);
        this.deviceId = deviceId;
        this.productKey = productKey;
        this.items = items;
        setContentView(R.layout.quec_device_list_quick_device_pop);
        hideKeyboardOnShow(true);
        setPopupGravity(Gravity.CENTER);
    }

    private void initAdapter() {
        adapter = new DeviceListQuickAdapter(getContext(), null);
        binding.quickList.setLayoutManager(new FullLinearLayoutManager(getContext()));
        binding.quickList.setAdapter(adapter);
    }

    /**
     * The popup itself receives both the adapter's child clicks and its enum selections.
     */
    private void initListeners() {
        adapter.setOnItemChildClickListener(this);
        adapter.setAdapterListener(this);
        binding.close.setOnClickListener(v -> dismiss());
    }

    private void applyItems() {
        adapter.setNewInstance(items);
    }

    public void setListener(QuickActionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the adapter, so call this only after the content view has been created.
     */
    public void update(String deviceId, String productKey, List<QuickItem> items) {
        this.items = items;
        this.deviceId = deviceId;
        this.productKey = productKey;
        applyItems();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceListQuickDevicePopBinding.bind(contentView);
        initAdapter();
        applyItems();
        initListeners();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Calls collapseAll on the adapter before handling any child click. After that, the item at
     * position i decides which callback fires.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        adapter.collapseAll();
        QuickItem item = (QuickItem) baseQuickAdapter.getData().get(i);
        switch (item.getItemType()) {
            // Type 1 rows react to the minus and plus buttons. FastClickFilter drops taps it
            // reports as too quick, so rapid repeated presses do not each send a step.
            case 1:
                if (!FastClickFilter.INSTANCE.isFastClick()) {
                    if (view.getId() == R.id.ib_number_minus) {
                        if (listener != null) listener.onMinus(deviceId, productKey, item.getCommonFunction());
                    } else if (view.getId() == R.id.ib_number_plus) {
                        if (listener != null) listener.onPlus(deviceId, productKey, item.getCommonFunction());

                    }
                }
                break;

            // Type 2 rows fire only on the switch area and type 3 rows only on the enum area.
            // Clicks on other child views of these rows, or on rows of any other type, do nothing.
            case 2:
                if (view.getId() == R.id.ll_bool_switch) {
                    if (listener != null) listener.onSwitch(deviceId, productKey, item.getCommonFunction());
                }
                break;
            case 3:
                if (view.getId() == R.id.v_enum_commonly) {
                    if (listener != null)
                        listener.onCommonEnumClick(deviceId, productKey, item.getCommonFunction());
                }
                break;
        }
    }

    /**
     * Unlike update, this leaves productKey unchanged, so later callbacks still carry the earlier
     * product key.
     */
    public void refreshItems(String deviceId, List<QuickItem> items) {
        this.items = items;
        this.deviceId = deviceId;
        applyItems();
    }

    /**
     * Forwards an enum choice reported by the adapter, adding this popup's current device id and
     * product key.
     */
    @Override
    public void onEnumSelected(String code, QuickOperationSettingsBean.CommonFunctionsBean bean) {
        if (listener != null) {
            listener.onEnumSelected(deviceId, productKey, code, bean);
        }
    }

    public interface QuickActionListener {
        void onPlus(String deviceId, String productKey, QuickOperationSettingsBean.CommonFunctionsBean functionsBean);

        void onEnumSelected(String deviceId, String productKey, String functionCode, QuickOperationSettingsBean.CommonFunctionsBean adapterBean);

        void onSwitch(String deviceId, String productKey, QuickOperationSettingsBean.CommonFunctionsBean item);

        void onCommonEnumClick(String deviceId, String productKey, QuickOperationSettingsBean.CommonFunctionsBean functionsBean);

        void onMinus(String deviceId, String productKey, QuickOperationSettingsBean.CommonFunctionsBean functionsBean);
    }
}
