/*
 * Binds families into selectable list rows, showing a check image on the row at the selected
 * position and a waiting label for families whose join is still pending.
 */
package com.galrenex.business.family.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;

public class SelectFamilyAdapter extends BaseQuickAdapter<FamilyModel, BaseViewHolder> {
    private int selectedPosition=0;
    public SelectFamilyAdapter() {
        this(R.layout.quec_family_select_family_item);
    }

    /**
     * Only stores the index; rows show the new selection once they are bound again, for example
     * after a notify call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public SelectFamilyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FamilyModel item) {
        helper.setText(R.id.txt_family_name, item.getFamilyName());
        //选中状态
        helper.setVisible(R.id.img_vactor, getItemPosition(item) == selectedPosition);
        helper.setText(R.id.tvStatus, item.isWaitingJoin() ? getContext().getString(R.string.quec_family_wait_add) : "");
    }
}
