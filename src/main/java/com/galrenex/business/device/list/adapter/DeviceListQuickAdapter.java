/*
 * Shows a device's quick functions in one shared layout, with the item type (1 to 4) choosing the
 * visible controls. Type 1 gets minus and plus, type 2 a switch, type 3 a value that toggles an
 * inline list of enum options, and type 4 only name and value. Positions of expanded enum rows are
 * kept in a set. Tapping an option collapses every row and reports the option's value and its
 * function bean to the AdapterListener.
 */
package com.galrenex.business.device.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.EnumSpecs;
import com.galrenex.app.device.utils.ListConverter;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;
import com.galrenex.business.device.list.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quickitems.QuickItem;

/**
 * A device's quick functions: numbers (1: minus / plus), switches (2), enums (3: the value, which
 * opens the enum picker, or its options shown inline) and read-only values (4).
 */
public class DeviceListQuickAdapter extends BaseMultiItemQuickAdapter<QuickItem, BaseViewHolder> {
    public interface AdapterListener {
        void onEnumSelected(String code, QuickOperationSettingsBean.CommonFunctionsBean bean);
    }

    private AdapterListener adapterListener;
    /**
     * Holds the layout positions of enum rows whose options are open. It keys on positions, not
     * items, so it follows the list's current order.
     */
    private final Set<Integer> expanded = new HashSet<>();

    public DeviceListQuickAdapter(Context context, List<QuickItem> data) {
        super(data);
        // All four types share one layout, so convert alone decides what each type shows.
        for (int type = 1; type <= 4; type++) {
            addItemType(type, R.layout.quec_device_list_quick_item);
        }
        addChildClickViewIds(R.id.ib_number_minus, R.id.ib_number_plus, R.id.ll_bool_switch, R.id.v_enum_commonly);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /** Folds every enum's inline options away. */
    public void collapseAll() {
        // Skips the full rebind when nothing is open.
        if (expanded.isEmpty()) return;
        expanded.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QuickItem item) {
        QuickOperationSettingsBean.CommonFunctionsBean bean = item.getCommonFunction();
        int type = item.getItemType();
        holder.setText(R.id.tv_quick_name, bean.getName());
        // A null value shows as an empty string rather than "null".
        holder.setText(R.id.tv_quick_value, bean.getValue() == null ? "" : String.valueOf(bean.getValue()));
        holder.setGone(R.id.ib_number_minus, type != 1);
        holder.setGone(R.id.ib_number_plus, type != 1);
        holder.setGone(R.id.ll_bool_switch, type != 2);
        holder.setGone(R.id.v_enum_commonly, type != 3);
        LinearLayout options = holder.getView(R.id.ll_enum_options);
        // Rows are recycled, so old option views are cleared before deciding whether to refill
        // them.
        options.removeAllViews();
        // Captured at bind time, so the click listener below toggles the row this holder was bound
        // at.
        int position = holder.getLayoutPosition();
        boolean open = type == 3 && expanded.contains(position);
        options.setVisibility(open ? View.VISIBLE : View.GONE);
        if (type == 3) {
            holder.getView(R.id.tv_quick_value).setOnClickListener(v -> {
                // remove returns false when the row was closed, and then it is added: one tap
                // opens, the next closes.
                if (!expanded.remove(position)) expanded.add(position);
                notifyItemChanged(position);
            });
        }
        if (open) {
            // Options are rebuilt from the function's specs on every bind; e.g. specs with two
            // entries add two TextViews.
            for (EnumSpecs spec : ListConverter.toList(EnumSpecs.class, bean.getSpecs())) {
                TextView option = new TextView(getContext());
                option.setText(spec.getName());
                option.setOnClickListener(v -> {
                    collapseAll();
                    // collapseAll runs before the listener, so the list is already folded when it
                    // acts; the code sent is the option's value as a string.
                    if (adapterListener != null) adapterListener.onEnumSelected(String.valueOf(spec.getValue()), bean);
                });
                options.addView(option);
            }
        }
    }
}
