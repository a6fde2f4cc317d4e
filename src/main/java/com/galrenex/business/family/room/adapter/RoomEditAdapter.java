/*
 * Adapter for the room-editing list; each row shows a room name and a delete icon. Taps on the
 * delete icon send the room bound to that row to an optional OnDeleteListener, which is read at
 * tap time.
 */
package com.galrenex.business.family.room.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.RoomModel;

import listener.ClickListener;

import java.util.List;

public class RoomEditAdapter extends BaseQuickAdapter<RoomModel, BaseViewHolder> {
    private final Context context;
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(RoomModel model);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }


    /**
     * The list is untyped and is passed straight to the base adapter as its data.
     */
    public RoomEditAdapter(Context context, List list) {
        super(R.layout.quec_family_room_eidt_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomModel model) {
        helper.setText(R.id.tv_room_name, model.getRoomName());
        // A new click handler is set on every bind, so a recycled row always reports the room it
        // currently shows, not one from an earlier bind.
        helper.getView(R.id.ivDelete).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete(model);
                }
            }
        });
    }
}
