/*
 * Shows each BooleanSpecs value as a row with its name and a check mark. Only the row whose
 * position equals selectedIndex shows its mark.
 */
package com.galrenex.business.scene.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.business.scene.R;

import java.util.List;

/** The values of a bool or enum data point; the selected one shows its check mark. */
public class SceneActionBoolEnumAdapter extends BaseQuickAdapter<BooleanSpecs, BaseViewHolder> {
    /**
     * Starts at 0 as an int field default, so the first row shows as checked until a caller sets
     * another index.
     */
    private int selectedIndex;

    public SceneActionBoolEnumAdapter(List<BooleanSpecs> data) {
        super(R.layout.quec_scene_item_bool_enum, data);
    }

    /**
     * Only stores the index and does not redraw. Rows already on screen keep their old marks until
     * they are bound again, for example after a notify call.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BooleanSpecs item) {
        helper.setText(R.id.tv_name, item.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is checked.
        helper.getView(R.id.img_choose).setVisibility(getItemPosition(item) == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }
}
