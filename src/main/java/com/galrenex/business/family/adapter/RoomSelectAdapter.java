/*
 * Shows rooms as rows of the quec_family_select_room_item layout. Each row displays only the
 * room's name in tv_room_name, and the adapter adds no other per-row state or click handling.
 */
package com.galrenex.business.family.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.RoomModel;

/** Room rows of the room picker popup: the room's name. */
public class RoomSelectAdapter extends BaseQuickAdapter<RoomModel, BaseViewHolder> {
    public RoomSelectAdapter() {
        super(R.layout.quec_family_select_room_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomModel item) {
        helper.setText(R.id.tv_room_name, item.getRoomName());
    }
}
