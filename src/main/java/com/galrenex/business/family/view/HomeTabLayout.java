/*
 * Tab strip built on MagicIndicator that shows one tab per room or family entry and keeps it in
 * step with a ViewPager2. bindRooms builds a CommonNavigator with a TabAdapter, registers a page
 * callback and keeps the item list. Each page selection is forwarded to the indicator's own scroll
 * methods and then written to the shared preference store as room_id. The disabled flag is read by
 * TabAdapter to ignore tab clicks.
 */
package com.galrenex.business.family.view;

import preference.PreferenceStore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.business.family.api.model.RoomModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HomeTabLayout extends MagicIndicator {
    /**
     * Raw list whose entries may be RoomModel or other objects; only RoomModel entries yield a
     * room id.
     */
    private List tabItems = new ArrayList<>();
    /**
     * Package-private so TabAdapter can read it; when true, tab clicks do not change the pager
     * page.
     */
    boolean disabled;

    public HomeTabLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void setupNavigator(List items, ViewPager2 pager) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new TabAdapter(this, items, pager));
        setNavigator(commonNavigator);
        this.addPageListener(pager);
    }

    private void init(Context context){
    }

    public void updateRoomId(int position){
        // Clears room_id for the first tab; the lookup below then overwrites it with that tab's
        // room id when the first entry is a RoomModel.
        if(0 == position) PreferenceStore.getInstance().put("room_id","");
        if (tabItems != null){
            Object tabItem = tabItems.get(position);
            if(tabItem instanceof RoomModel)
                PreferenceStore.getInstance().put("room_id",((RoomModel)tabItem).getFrid());
            else
                PreferenceStore.getInstance().put("room_id","");
        }
    }

    public void bindRooms(List items, ViewPager2 pager) {
        setupNavigator(items, pager);
        tabItems = items;
    }

    public void setDisable(boolean disabled){
        this.disabled = disabled;
    }


    public void addPageListener(ViewPager2 pager) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                HomeTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                HomeTabLayout.this.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                HomeTabLayout.this.onPageSelected(position);
                updateRoomId(position);
            }
        });
    }

}
