/*
 * Lists the boolean or enum options of a model property in a tall popup and submits the one the
 * user picks. Tapping a row records its position in the adapter. Submit reads the spec at that
 * position as a BooleanSpecs and sends its name and value to the save listener, or only its value
 * to the dispatcher.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.basic.common.utils.BarUtils;
import com.galrenex.basic.common.utils.ScreenUtils;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.databinding.QuecDeviceGroupPopBatchControlBoolBinding;
import com.galrenex.business.device.group.ui.control.BatchControlBoolEnumAdapter;

import java.util.List;

public class BatchControlBoolEnumPop extends BatchControlBasePopup {

    private final ModelBasic basic;
    private QuecDeviceGroupPopBatchControlBoolBinding binding;

    /**
     * Sized to the screen minus both system bars; for example 2400 − 80 − 120 gives 2200 px.
     */
    public BatchControlBoolEnumPop(Context context, ModelBasic basic) {
        super(context);
        this.basic = basic;
        // 屏幕高度减去状态栏和导航栏高度
        setHeight(ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getNavigationBarHeight());
        setContentView(R.layout.quec_device_group_pop_batch_control_bool);
    }


    private void initView() {
        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
        if (basic == null) {
            return;
        }
        binding.tvTitle.setText(basic.getName());

        // The spec list is raw, and each element is cast to BooleanSpecs on submit, so every entry
        // is expected to be of that type.
        List specs = basic.getSpecs();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BatchControlBoolEnumAdapter adapter = new BatchControlBoolEnumAdapter(specs);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.setSelectedPosition(position);
            // A full refresh redraws both the previously selected row and the newly selected one.
            adapter.notifyDataSetChanged();
        });

        binding.tvSubmit.setOnClickListener(v -> {
            String value = ((BooleanSpecs) specs.get(adapter.getSelectedPosition())).getValue();
            if (saveListener != null) {
                // The display text is the option's name, while the value passed on is its value
                // field.
                saveListener.onTextSubmit(((BooleanSpecs) specs.get(adapter.getSelectedPosition())).getName(), value);
            } else {
                valueCallback.dispatch(getContext(), basic, value);
            }
            dismiss();
        });
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecDeviceGroupPopBatchControlBoolBinding.bind(contentView);
        initView();
    }
}
