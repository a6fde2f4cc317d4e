/*
 * Shows a popup for an array property, with one input row per array element, sized from the
 * model's first spec. On submit it gathers the non-empty entries into a JSON list. The binding is
 * created in onViewCreated, which then runs initView. The result goes to the save listener when
 * one is set, otherwise to the dispatcher held by the base popup.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.basic.common.utils.ScreenUtils;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlArrayBinding;
import com.galrenex.business.device.group.ui.control.BatchControlArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class BatchControlArrayPop extends BatchControlBasePopup {

    /**
     * Model property being edited. When it is null, only the close button is wired.
     */
    private final ModelBasic basic;
    private QuecDeviceGroupPopBatchControlArrayBinding binding;

    public BatchControlArrayPop(Context context, ModelBasic basic) {
        super(context);
        this.basic = basic;
        setHeight(getPopupHeight());
        setContentView(R.layout.quec_device_group_pop_batch_control_array);
    }

    private int getPopupHeight() {
        // Three quarters of the screen height, in integer arithmetic: a 2400 px screen gives 1800
        // px.
        return ScreenUtils.getScreenHeight() * 3 / 4;
    }

    private void initView() {
        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
        if (basic == null) {
            return;
        }
        binding.tvTitle.setText(basic.getName());

        // Assumes the first spec is an ArraySpecs; any other type throws ClassCastException here.
        ArraySpecs arraySpecs = (ArraySpecs) basic.getSpecs().get(0);
        List<Integer> mData = new ArrayList<>();
        // The size arrives as text and must parse as a decimal integer, or NumberFormatException
        // is thrown. A size of 3 yields rows 0, 1 and 2, and zero or a negative size yields no
        // rows.
        int size = Integer.parseInt(arraySpecs.getSize());
        String dataTypeTmp = arraySpecs.getDataType();

        for (int i = 0; i < size; i++) {
            mData.add(i);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        BatchControlArrayAdapter arrayAdapter = new BatchControlArrayAdapter(mData, dataTypeTmp, arraySpecs);

        binding.recyclerView.setAdapter(arrayAdapter);
        binding.tvSubmit.setOnClickListener(v -> {
            List<String> inputValues = collectInputValues(arrayAdapter);
            // Empty rows are skipped, so only a form with every row blank is refused with a toast
            // and stays open.
            if (inputValues.isEmpty()) {
                ToastUtil.show(getContext().getString(R.string.quec_control_pls_enter_attr_value));
                return;
            }
            String resultValue = GsonUtil.INSTANCE.toJson2(inputValues);
            if (saveListener != null) {
                // The same JSON string serves as both the displayed text and the submitted value.
                saveListener.onTextSubmit(resultValue, resultValue);
            } else {
                valueCallback.dispatch(getContext(), basic, resultValue);
            }
            dismiss();
        });
    }

    /**
     * Rows left empty are dropped. The result keeps row order but can be shorter than the array
     * size.
     */
    private List<String> collectInputValues(BatchControlArrayAdapter arrayAdapter) {
        List<String> inputValues = new ArrayList<>();
        for (int i = 0; i < arrayAdapter.getData().size(); i++) {
            String value = arrayAdapter.getInput(i);
            if (!TextUtils.isEmpty(value)) {
                inputValues.add(value);
            }
        }
        return inputValues;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceGroupPopBatchControlArrayBinding.bind(contentView);
        initView();
    }
}
