package com.galrenex.business.family.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.business.scene.device.list.ui.QuecSceneDeviceListFragment

/**
 * The family scene tab's pages: one scene device list per room, the first ("all rooms") the whole
 * family's devices.
 */
class RoomViewPagerAdapter(
    activity: FragmentActivity,
    private val rooms: List<RoomModel>,
    private val family: FamilyModel,
    private val isFilterGroupDevice: Boolean,
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = rooms.size

    override fun createFragment(position: Int): Fragment =
        QuecSceneDeviceListFragment.newInstance(family, if (position == 0) null else rooms[position], isFilterGroupDevice)
}
