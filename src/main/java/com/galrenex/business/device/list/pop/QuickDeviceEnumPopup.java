/*
 * Shows a bottom sheet where the user picks one option of an enum-type quick function for a
 * device. The function bean's specs are converted to EnumSpecs rows for the adapter, and the
 * current value, or else the first option, is marked selected. Tapping a row moves the selection.
 * Confirm looks up the selected spec and passes it, with the device, product key, code and id, to
 * an EnumSelectListener. update swaps in a new device and bean for the same popup, while close and
 * cancel only dismiss.
 */
package com.galrenex.business.device.list.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galrenex.app.device.bean.EnumSpecs;
import com.galrenex.app.device.utils.ListConverter;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.business.device.list.R;
import com.galrenex.business.device.list.adapter.DeviceListQuickEnumAdapter;
import com.galrenex.business.device.list.databinding.QuecDeviceListQuickEnumPopBinding;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class QuickDeviceEnumPopup extends BasePopupWindow implements OnItemChildClickListener, View.OnClickListener, OnItemClickListener {

    private QuecDeviceListQuickEnumPopBinding binding;
    private QuickOperationSettingsBean.CommonFunctionsBean bean;
    private DeviceListQuickEnumAdapter adapter;
    private String deviceId;
    private String productKey;
    private EnumSelectListener listener;

    public QuickDeviceEnumPopup(Context context, String productKey, String deviceId, QuickOperationSettingsBean.CommonFunctionsBean bean) {
        super(context);
        this.bean = bean;
        this.deviceId = deviceId;
        this.productKey = productKey;

        setContentView(R.layout.quec_device_list_quick_enum_pop);
        setPopupGravity(Gravity.BOTTOM);
    }

    private void initAdapter() {
        binding.title.setText(bean.getName());
        adapter = new DeviceListQuickEnumAdapter(getContext(), null);
        adapter.setOnItemClickListener(this);
        binding.enumList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.enumList.setAdapter(adapter);
    }

    /**
     * Converts the specs again on each call and returns the first spec whose value equals the
     * given one, or null when none matches.
     */
    private EnumSpecs findSpec(int value) {
        List<EnumSpecs> list = ListConverter.toList(EnumSpecs.class, bean.getSpecs());
        for (EnumSpecs enumSpecs : list) {
            if (enumSpecs.getValue() == value) {
                return enumSpecs;
            }
        }
        return null;
    }

    private void initListeners() {
        binding.close.setOnClickListener(this);
        binding.cancel.setOnClickListener(this);
        binding.confirm.setOnClickListener(this);
    }

    /**
     * Replaces the adapter rows with the bean's specs, then marks the selected value. When the
     * bean has no value, the specs must hold at least one entry to supply the default.
     */
    private void applySpecs() {
        List<EnumSpecs> list = ListConverter.toList(EnumSpecs.class, bean.getSpecs());
        adapter.setNewInstance(list);
        // Without a current value the first option is selected
        Object value = bean.getValue();
        if (value == null) {
            value = list.get(0).getValue();
        }
        // The value may arrive as a number or as text, so it is parsed from its string form. A
        // Double 2.0 becomes "2.0", parses to 2.0 and casts to 2, and a fractional 2.7 truncates
        // to 2.
        adapter.setSelectedValue((int) Double.parseDouble(String.valueOf(value)));
    }

    /**
     * Relies on the binding and adapter, so call this only after the content view has been
     * created.
     */
    public void update(String deviceId, String productKey, QuickOperationSettingsBean.CommonFunctionsBean bean) {
        this.bean = bean;
        this.deviceId = deviceId;
        this.productKey = productKey;
        applySpecs();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceListQuickEnumPopBinding.bind(contentView);
        initAdapter();
        applySpecs();
        initListeners();
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void onClick(View v) {
        // Confirm always dismisses. If there is no listener, or the selected value matches no
        // spec, nothing is reported.
        if (v == binding.close || v == binding.cancel) {
            dismiss();
        } else if (binding.confirm == v) {
            if (listener != null) {
                EnumSpecs enumSpecs = findSpec(adapter.getSelectedValue());
                if (enumSpecs != null) {
                    listener.onConfirm(deviceId, productKey, bean.getCode(), bean.getId(), enumSpecs);
                }
            }
            dismiss();
        }
    }

    /**
     * Only changes which row is marked; the listener learns of the choice only when confirm is
     * pressed.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        EnumSpecs spec = (EnumSpecs) baseQuickAdapter.getItem(i);
        if (adapter != null) {
            adapter.setSelectedValue(spec.getValue());
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(EnumSelectListener listener) {
        this.listener = listener;
    }

    public interface EnumSelectListener {
        void onConfirm(String deviceId, String productKey, String code, int id, EnumSpecs enumSpecs);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

    }
}
