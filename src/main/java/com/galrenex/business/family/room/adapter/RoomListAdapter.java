/*
 * Adapter for the room-management list; each row shows a room name. When a family is given, its
 * member role decides whether the row's arrow is shown.
 */
package com.galrenex.business.family.room.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;

import java.util.List;

public class RoomListAdapter extends BaseQuickAdapter<RoomModel, BaseViewHolder> {
    /**
     * May be null, in which case rows show only the name.
     */
    private final FamilyModel family;
    private final Context context;

    public RoomListAdapter(Context context, List list, FamilyModel family) {
        super(R.layout.quec_family_room_manager_item, list);
        this.context = context;
        this.family = family;

    }

    @Override
    protected void convert(BaseViewHolder helper, RoomModel model) {
        helper.setText(R.id.tv_room_name, model.getRoomName());
        // With no family, the arrow's visibility is not touched, so the row keeps the state from
        // the layout or from a recycled row.
        if (family == null) {
            return;
        }
        // The arrow is hidden for member role 3.
        helper.setGone(R.id.iv_room_arrow, family.getMemberRole() == 3);
    }

}
