/*
 * Feeds a ViewPager2 with one MoveDeviceRoomListFragment page per family in the supplied list.
 */
package com.galrenex.business.family.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.home.ui.MoveDeviceRoomListFragment;

import java.util.List;

public class MoveDeviceRoomListFragmentAdapter extends FragmentStateAdapter {
    private List<FamilyModel> familyModels;

    /**
     * Leaves the family list null, and there is no setter, so this adapter always reports zero
     * pages.
     */
    public MoveDeviceRoomListFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public MoveDeviceRoomListFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<FamilyModel> familyModels) {
        super(fragmentActivity);
        this.familyModels = familyModels;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position indexes straight into the list, so it must stay below getItemCount; each page
        // gets its family plus the fixed argument 1.
        return MoveDeviceRoomListFragment.newInstance(familyModels.get(position), 1);
    }

    @Override
    public int getItemCount() {
        return familyModels == null ? 0 : familyModels.size();
    }
}
