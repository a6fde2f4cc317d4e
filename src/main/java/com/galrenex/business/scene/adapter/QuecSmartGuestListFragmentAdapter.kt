package com.galrenex.business.scene.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galrenex.business.scene.fragment.QuecSmartGuestChildFragment

/** The guest's scene and automation pages: each asks the guest to log in. */
class QuecSmartGuestListFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = QuecSmartGuestChildFragment.newInstance()
}
