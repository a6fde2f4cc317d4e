package com.galrenex.business.scene.adapter;

import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.business.scene.R;
import com.galrenex.sdk.scene.bean.QuecSceneActionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.AfterTextChangedWatcher;

/** One text row per array element, filled with the element's saved value. */
public class SceneActionArrayAdapter extends BaseQuickAdapter<QuecSceneActionModel, BaseViewHolder> {
    private final ArraySpecs arraySpecs;

    /** The text typed in each row, by row index, so a row scrolled out of view keeps its value. */
    private final Map<Integer, String> inputs = new HashMap<>();

    public SceneActionArrayAdapter(List<QuecSceneActionModel> data, ArraySpecs arraySpecs) {
        super(R.layout.quec_scene_item_array_action, data);
        this.arraySpecs = arraySpecs;
    }

    /** The row's typed text, else its saved value ("" when it has none). */
    public String getInput(int position) {
        if (inputs.containsKey(position)) return inputs.get(position);
        Object value = getData().get(position).getValue();
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuecSceneActionModel item) {
        // A recycled row shows this row's text, and what is typed is kept for this row.
        int position = getItemPosition(item);
        AfterTextChangedWatcher.rebind(helper.getView(R.id.editContent), getInput(position), text -> inputs.put(position, text));
    }

    /** Takes the focus (and so the keyboard) off the rows. */
    public void clearInputFocus() {
        for (int i = 0; i < getData().size(); i++) {
            EditText row = (EditText) getViewByPosition(i, R.id.editContent);
            if (row != null) row.clearFocus();
        }
    }
}
