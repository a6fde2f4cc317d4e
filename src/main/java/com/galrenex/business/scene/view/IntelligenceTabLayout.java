/*
 * Builds one TextView tab per title in a horizontal row, and keeps the tabs' selected state in
 * step with a ViewPager2 through a page-change callback.
 */
package com.galrenex.business.scene.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.business.scene.bean.IntelligenceModel;

import java.util.List;

/** The intelligence page's tabs: one title a page; a tap shows its page, the shown page's title is selected. */
public class IntelligenceTabLayout extends LinearLayout {

    public IntelligenceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(List<IntelligenceModel> titles, ViewPager2 pager) {
        // Clears earlier tabs so that child index i always stands for page i.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i).getTitle());
            tab.setPadding(24, 12, 24, 12);
            final int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab);
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Relies on child i being page i: selecting page 2 marks the third tab selected
                // and clears the others.
                for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
            }
        });
    }
}
