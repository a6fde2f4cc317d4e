/*
 * Single-choice list for boolean or enum values. The row at selectedPosition gets background B1
 * and a visible check mark, and every other row gets B2 with the check hidden. The first row
 * starts selected.
 */
package com.galrenex.business.device.group.ui.control;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.business.device.group.R;
import com.galrenex.ui.config.R$color;

import java.util.List;

/**
 * 批量控制弹框中的条目
 */

public class BatchControlBoolEnumAdapter extends BaseQuickAdapter<BooleanSpecs, BaseViewHolder> {

    private int selectedPosition = 0;

    public BatchControlBoolEnumAdapter(@Nullable List<BooleanSpecs> data) {
        this(R.layout.quec_device_group_item_batch_control_bool_enum_pop, data);
    }

    public BatchControlBoolEnumAdapter(int layoutResId, @Nullable List<BooleanSpecs> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the index. The caller must refresh the affected rows to redraw the highlight.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BooleanSpecs item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView imgChoose = helper.getView(R.id.img_choose);
        // The position is looked up from the item, because convert is not given one.
        int position = getItemPosition(item);
        if (position == selectedPosition) {
            helper.setBackgroundResource(R.id.rootView, R$color.B1);
            imgChoose.setVisibility(View.VISIBLE);
        } else {
            helper.setBackgroundResource(R.id.rootView, R$color.B2);
            // INVISIBLE keeps the check mark's space, so row layouts line up whether they are
            // selected or not.
            imgChoose.setVisibility(View.INVISIBLE);
        }
    }
}
