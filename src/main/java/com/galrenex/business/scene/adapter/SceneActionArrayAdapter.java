package com.galrenex.business.scene.adapter;

import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.business.scene.R;
import com.galrenex.sdk.scene.bean.QuecSceneActionModel;

import java.util.List;

/** One text row per array element, filled with the element's saved value. */
public class SceneActionArrayAdapter extends BaseQuickAdapter<QuecSceneActionModel, BaseViewHolder> {
    private final ArraySpecs arraySpecs;

    public SceneActionArrayAdapter(List<QuecSceneActionModel> data, ArraySpecs arraySpecs) {
        super(R.layout.quec_scene_item_array_action, data);
        this.arraySpecs = arraySpecs;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuecSceneActionModel item) {
        helper.setText(R.id.editContent, item.getValue() == null ? "" : String.valueOf(item.getValue()));
    }

    /** Takes the focus (and so the keyboard) off the rows. */
    public void clearInputFocus() {
        for (int i = 0; i < getData().size(); i++) {
            EditText row = (EditText) getViewByPosition(i, R.id.editContent);
            if (row != null) row.clearFocus();
        }
    }
}
