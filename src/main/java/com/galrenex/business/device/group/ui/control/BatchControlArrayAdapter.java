/*
 * Lists one row per array element, each with an input field that accepts integers, decimals or
 * plain text depending on the element type. Bounds come from the array spec's min and max when a
 * spec is present. Text typed into each row is kept in a map keyed by the row's item value, and
 * read back through getInput.
 */
package com.galrenex.business.device.group.ui.control;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.basic.common.utils.NumberInputUtil;
import com.galrenex.business.device.group.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import utils.AfterTextChangedWatcher;

public class BatchControlArrayAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * The fields are set after the layout is chosen, so they only matter once rows are bound.
     */
    public BatchControlArrayAdapter(@Nullable List<Integer> data, String dataType, ArraySpecs arraySpecs) {
        this(R.layout.quec_device_group_item_batch_control_array_pop, data);
        this.valueType = dataType;
        this.arraySpecs = arraySpecs;
        Logger.debug("BatchControlArrayAdapter", "arraySpecs: " + arraySpecs);
    }

    private String valueType;
    private ArraySpecs arraySpecs;

    /** The text typed in each row, by row index, so a row scrolled out of view keeps its value. */
    private final Map<Integer, String> inputs = new HashMap<>();

    /**
     * Returns null for a row nobody has typed in. Lookup uses the item value used as the key when
     * binding.
     */
    public String getInput(int position) {
        return inputs.get(position);
    }

    public BatchControlArrayAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, Integer s) {
        EditText editText = viewHolder.getView(R.id.edit_content);
        // A recycled row shows this row's text, and what is typed is kept for this row.
        AfterTextChangedWatcher.rebind(editText, inputs.get(s), text -> inputs.put(s, text));
        try {
            // With min "0" and max "100", the field takes whole numbers from 0 to 100. Without a
            // spec, both bounds are null.
            if ("INT".equals(valueType)) {
                NumberInputUtil.setupIntegerInput(editText,
                        arraySpecs != null ? Integer.parseInt(arraySpecs.min) : null,
                        arraySpecs != null ? Integer.parseInt(arraySpecs.max) : null);
            } else if ("FLOAT".equals(valueType) || "DOUBLE".equals(valueType)) {
                // Both FLOAT and DOUBLE parse their bounds as double.
                NumberInputUtil.setupDecimalInput(editText,
                        arraySpecs != null ? Double.parseDouble(arraySpecs.min) : null,
                        arraySpecs != null ? Double.parseDouble(arraySpecs.max) : null);
            } else {
                // Any other type, including a null one, gets plain text input.
                NumberInputUtil.setupTextInput(editText);
            }
        } catch(Exception e) {
            // A bound that cannot be parsed lands here and is only logged, so that row keeps its
            // text watcher but gets no number setup.
            Logger.error("BatchControlArrayAdapter", e);
        }
    }
}
