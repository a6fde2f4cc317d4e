/*
 * Renders first-level categories as a single-selection list. The selection is stored in each
 * CategoryItem's select flag, and convert shows it through the row view's selected state. A tap
 * sets the flag on only the tapped item, redraws every row and then passes the item to the
 * listener.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.smart.config.R;

import category.CategoryItem;

/**
 * The hand-config screen's left list of first-level categories: one is selected at a time, and
 * tapping another selects it and hands it to the listener.
 */
public class LeftAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(CategoryItem item);
    }

    private OnItemSelectedListener selectedListener;

    public LeftAdapter() {
        super(R.layout.quec_smart_config_view_hand_left);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryItem item) {
        helper.setText(R.id.tv_name, item.getShowItemValue());
        // setSelected lets a state-aware background or text colour highlight the chosen row.
        helper.itemView.setSelected(item.isSelect());
        helper.itemView.setOnClickListener((View v) -> {
            // Every other item is cleared here, so at most one flag stays set.
            for (CategoryItem other : getData()) {
                other.setSelect(other == item);
            }
            // The whole list is redrawn so that the previously selected row loses its highlight.
            notifyDataSetChanged();
            // The listener is called even when the tapped item was already selected. With no
            // listener set, the tap only changes the selection.
            if (selectedListener != null) {
                selectedListener.onItemSelected(item);
            }
        });
    }
}
