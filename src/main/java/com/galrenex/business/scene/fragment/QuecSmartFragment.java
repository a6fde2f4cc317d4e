/*
 * Sets up the intelligence tab's three pages in a ViewPager2 and links them to
 * IntelligenceTabLayout, whose titles are given in the same order as the pages. The add button
 * shows one SelectedPopup, built on the first tap, and each of its three choices dismisses it and
 * opens a create page.
 */
package com.galrenex.business.scene.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.business.automate.editauto.EditAutoActivity;
import com.galrenex.business.automate.main.AutoFragment;
import com.galrenex.business.device.group.ui.group.AddUpdateGroupActivity;
import com.galrenex.business.device.group.ui.group.DeviceGroupFragment;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.bean.IntelligenceModel;
import com.galrenex.business.scene.popup.SelectedPopup;
import com.galrenex.business.scene.view.IntelligenceTabLayout;

import java.util.Arrays;

import router.ActivityRouter;

/**
 * The logged-in intelligence tab: the scene list and the automation list as the guest page's two
 * tabs, the device group list (DeviceGroupFragment) as a third, and "+" opening the create chooser
 * (a scene in the scene editor, an automation in its editor, a device group in the group editor).
 */
public class QuecSmartFragment extends Fragment {
    /**
     * Built on the first add tap and reused afterwards, so its listeners are set only once.
     */
    private SelectedPopup popup;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.quec_scene_fragment_smart, container, false);
        ViewPager2 viewPager = root.findViewById(R.id.view_pager);
        // FragmentStateAdapter(this) makes the pages child fragments of this fragment.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Must equal the three titles given to the tab layout below, or tabs and pages
                // stop matching.
                return 3;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page 0 is the scene list, page 1 the automation list, and any other position the
                // group list; the titles below follow this order.
                return position == 0 ? new QuecSceneListFragment() : position == 1 ? new AutoFragment() : new DeviceGroupFragment();
            }
        });
        ((IntelligenceTabLayout) root.findViewById(R.id.tab_layout)).setupWithViewPager(Arrays.asList(
                new IntelligenceModel(getString(R.string.quec_scene_menu_title)),
                new IntelligenceModel(getString(R.string.quec_automate)),
                new IntelligenceModel(getString(R.string.quec_group_menu_title))), viewPager);
        root.findViewById(R.id.iv_add).setOnClickListener(v -> {
            if (popup == null) {
                popup = new SelectedPopup(requireContext());
                popup.setOnCreateSceneListener(() -> {
                    // Each choice closes the popup before leaving, so it is not still showing on
                    // return.
                    popup.dismiss();
                    // Opened by route name with no extras, so no sceneId is passed.
                    ActivityRouter.getInstance().open(requireContext(), "quec_scene_edit_activity", null);
                });
                popup.setOnCreateAutoListener(() -> {
                    popup.dismiss();
                    EditAutoActivity.Companion.startCreate(requireContext());
                });
                popup.setOnCreateGroupListener(() -> {
                    popup.dismiss();
                    startActivity(new Intent(requireContext(), AddUpdateGroupActivity.class));
                });
            }
            popup.showPopupWindow();
        });
        return root;
    }
}
