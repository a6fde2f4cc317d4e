/*
 * Shows each string of the given list as one row of the room-item layout, with the string as the
 * text of tv_room_name.
 */
package com.galrenex.business.family.family.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.family.R;

import java.util.List;

/**
 * The names of the rooms a new family is created with.
 */
public class AddFamilyRoomsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddFamilyRoomsAdapter(Context context, List<String> rooms) {
        super(R.layout.quec_family_add_family_room_item, rooms);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String roomName) {
        // The string is shown unchanged, so any formatting of a room name happens before it enters
        // the list.
        helper.setText(R.id.tv_room_name, roomName);
    }
}
