/*
 * Renders each device in an edit list with its icon, a single-line name, a common-use switch and,
 * when enabled, a row of room tags. Taps on the name's right drawable, the switch or a room tag
 * are forwarded to the OnEditDeviceClickListener with the item and its bind-time position. The
 * room list is shared by all rows and must be set through setRooms for tags to appear. Whether the
 * common section shows is fixed at construction.
 */
package com.galrenex.business.smart.config.device.adapter;

import listener.ClickListener;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.app.smart_home_sdk.bean.DeviceInfo;
import com.galrenex.basic.common.utils.ImageLoader;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.utils.DeviceUtil;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class EditDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    private List<RoomModel> rooms;
    private OnEditDeviceClickListener editDeviceClickListener;
    /**
     * Set only by the boolean constructor; the layout-id constructor leaves it false, which hides
     * the common area and the room tags.
     */
    private boolean showCommonSection;

    public EditDeviceAdapter(boolean showCommonSection) {
        this(R.layout.quec_smart_config_view_edit_device);
        this.showCommonSection = showCommonSection;
    }

    public EditDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setRooms(List<RoomModel> rooms) {
        // Read on each bind, so a new list shows up only on rows bound afterwards.
        this.rooms = rooms;
    }

    public void setOnEditDeviceClickListener(OnEditDeviceClickListener editDeviceClickListener) {
        this.editDeviceClickListener = editDeviceClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, DeviceInfo item) {
        int position = getItemPosition(item);
        ImageLoader.loadImageWithPlaceholder(getContext(), viewHolder.getView(R.id.img_device_icon),
                item.getDeviceImage(), com.galrenex.ui.config.R.mipmap.quec_device_icon);
        if (!TextUtils.isEmpty(item.getDeviceName())) {
            // Runs of line breaks are removed so the name stays on one line, e.g. "Lamp\r\nA"
            // becomes "LampA".
            viewHolder.setText(R.id.tv_name, item.getDeviceName().replaceAll("[\r\n]+", ""));
        } else {
            viewHolder.setText(R.id.tv_name, "");
        }
        TextView tvDeviceName = viewHolder.getView(R.id.tv_name);
        tvDeviceName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable; without one, touches are
                // ignored here.
                Drawable drawableRight = tvDeviceName.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down touch counts as a drawable tap when x is past width minus right
                        // padding minus drawable width; e.g. 300 - 16 - 24 = 260, so any x above
                        // 260 fires the callback.
                        if (event.getX() > tvDeviceName.getWidth() - tvDeviceName.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                            if (editDeviceClickListener != null) {
                                editDeviceClickListener.onNameDrawableClick(item, position);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the TextView still handles it as
                // usual.
                return false;
            }
        });

        if (item.isCommonUsed()) {
            viewHolder.setImageResource(R.id.iv_switch, com.galrenex.basic.ui.R.drawable.quec_basic_ui_custom_switch_on);
        } else {
            viewHolder.setImageResource(R.id.iv_switch, com.galrenex.basic.ui.R.drawable.quec_basic_ui_custom_switch_off);
        }

        viewHolder.getView(R.id.iv_switch).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (editDeviceClickListener != null) {
                    // The switch does not flip itself: it reports the value before the tap, and
                    // the icon changes only when the row is rebound with the updated item.
                    editDeviceClickListener.onCommonUsedChanged(item, position, item.isCommonUsed());
                }
            }
        });

        TagFlowLayout tagFlowLayout = viewHolder.getView(R.id.tag_flow_layout);
        if (showCommonSection) {
            viewHolder.getView(R.id.rl_common).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.view).setVisibility(View.VISIBLE);
            // A null or empty room list hides the tags but still shows the common area.
            if (rooms != null && rooms.size() != 0) {
                // Items of type 3 get no room tags; the early return skips building the tag
                // adapter.
                if (item.getType() == 3) {
                    tagFlowLayout.setVisibility(View.GONE);
                    return;
                }
                tagFlowLayout.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // A new TagAdapter is built on every bind over the shared room list, and each tag
                // view inflates the dark or light text layout chosen at that moment.
                TagAdapter<RoomModel> tagAdapter = new TagAdapter<RoomModel>(rooms) {
                    @Override
                    public View getView(FlowLayout parent, int position, RoomModel roomModel) {
                        TextView textView;
                        if (QuecDarkModeUtil.INSTANCE.isDarkMode(getContext())) {
                            textView = (TextView) layoutInflater.inflate(R.layout.quec_smart_config_view_text_view_dark, tagFlowLayout, false);
                        } else {
                            textView = (TextView) layoutInflater.inflate(R.layout.quec_smart_config_view_text_view, tagFlowLayout, false);
                        }
                        textView.setText(roomModel.getRoomName());
                        return textView;
                    }
                };
                // findRoomIndex gives -1 when the item's room id matches none of the rooms, which
                // leaves every tag unselected; the selection is set before the adapter is
                // attached.
                int pos = DeviceUtil.findRoomIndex(item.getNewFrid(), rooms);
                if (pos != -1) {
                    tagAdapter.setSelectedList(pos);
                }
                tagFlowLayout.setAdapter(tagAdapter);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                        Log.e("onSelected", tagPosition + "");
                        if (editDeviceClickListener != null) {
                            // tagPosition is the index into rooms, separate from the row position
                            // captured at bind.
                            editDeviceClickListener.onRoomSelected(item, position, tagPosition);
                        }
                        return false;
                    }
                });
            } else {
                tagFlowLayout.setVisibility(View.GONE);
            }

        } else {
            tagFlowLayout.setVisibility(View.GONE);
            viewHolder.getView(R.id.rl_common).setVisibility(View.GONE);
            viewHolder.getView(R.id.view).setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks receive the row item and its bind-time position; isCheck carries the switch value
     * before the tap, and selectPos is an index into the room list.
     */
    public interface OnEditDeviceClickListener {
        void onNameDrawableClick(DeviceInfo entry, int position);

        void onCommonUsedChanged(DeviceInfo entry, int position, boolean isCheck);

        void onRoomSelected(DeviceInfo entry, int position, int selectPos);
    }


}
