/*
 * Supplies ViewPager2 pages for one family's rooms, asking DeviceListFacade for a device-list
 * fragment at each position.
 */
package com.galrenex.business.family.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;

import java.util.List;

public class RoomListFragmentAdapter extends FragmentStateAdapter {
    private List<RoomModel> roomModels;
    private FamilyModel familyModel;
    private Fragment fragment;

    /**
     * Sets none of the fields, so getItemCount returns 0 and no page is ever created.
     */
    public RoomListFragmentAdapter(@NonNull Fragment fragmentActivity) {
        super(fragmentActivity);
    }

    public RoomListFragmentAdapter(@NonNull Fragment fragmentActivity, List<RoomModel> roomModels, @NonNull FamilyModel familyModels) {
        super(fragmentActivity);
        this.fragment = fragmentActivity;
        this.roomModels = roomModels;
        this.familyModel = familyModels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        RoomModel roomModel = null;
        // Position 0 never reads the list: it always yields a null room with isAllRoomList false.
        if (position > 0) {
            roomModel = roomModels.get(position);
        }
        boolean isAllRoomList = false;
        if (roomModel != null) {
            // A room whose id is "-1" becomes an all-rooms page with a null room. For rooms [A, B
            // with "-1", C], position 1 gives null and true, position 2 gives C and false.
            if (roomModel.getFrid().equalsIgnoreCase("-1")) {
                isAllRoomList = true;
                roomModel = null;
            }
        }
        return DeviceListFacade.getInstance().getFamilyFragment(fragment.requireContext(), familyModel, roomModel, isAllRoomList);
    }


    @Override
    public int getItemCount() {
        return roomModels == null ? 0 : roomModels.size();
    }
}
