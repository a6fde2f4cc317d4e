/*
 * Renders second-level categories by their display value. A tap on a row passes that row's item to
 * this class's own listener, which is set on the row view in convert rather than through the
 * adapter's item-click support.
 */
package com.galrenex.business.smart.config.handConfig.ui;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.smart.config.R;

import category.CategoryItem;

/**
 * The hand-config screen's grid of products (second-level categories); tapping one hands it to
 * the listener.
 */
public class RightAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {

    public interface OnCategoryClickListener {
        void onItemClick(CategoryItem item);
    }

    private OnCategoryClickListener clickListener;

    public RightAdapter() {
        super(R.layout.quec_smart_config_view_hand_right);
    }

    /**
     * The listener takes this class's OnCategoryClickListener type. Setting it again replaces the
     * previous one.
     */
    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CategoryItem item) {
        helper.setText(R.id.tv_name, item.getShowItemValue());
        // The click listener is set again on every bind, so a recycled row always reports its
        // current item. Taps are ignored while no listener is set.
        helper.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        });
    }
}
