/*
 * Supplies the tab views for the home tab strip from a list of RoomModel or FamilyModel entries,
 * one title per entry, plus a rounded line indicator. Each title switches the shared ViewPager2 to
 * its page when tapped, unless the owning HomeTabLayout is disabled.
 */
package com.galrenex.business.family.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.ui.config.R$color;
import com.galrenex.ui.config.R$dimen;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

class TabAdapter extends CommonNavigatorAdapter {
    final HomeTabLayout homeTabLayout;
    final List items;
    final ViewPager2 pager;

    TabAdapter(HomeTabLayout homeTabLayout, List items, ViewPager2 pager) {
        this.homeTabLayout = homeTabLayout;
        this.items = items;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // A null list yields no tabs rather than failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
        Object item = items.get(position);
        // Entries of any other type get a title with no text set.
        if(item instanceof RoomModel)
            pagerTitleView.setText(((RoomModel)item).getRoomName());
        else if(item instanceof FamilyModel)
            pagerTitleView.setText(((FamilyModel)item).getFamilyName());
        // Padding and maximum width are given in dp and converted to pixels for the current
        // display density; titles wider than 220 dp are cut with a trailing ellipsis.
        int left = DimenUtils.dpToPxInt(context, 12);
        int right = DimenUtils.dpToPxInt(context, 4);
        int width = DimenUtils.dpToPxInt(context, 220);
        pagerTitleView.setMaxWidth(width);
        pagerTitleView.setEllipsize(TextUtils.TruncateAt.END);
        pagerTitleView.setPadding(left, 0, right, 0);
        pagerTitleView.setTypeface(null, Typeface.BOLD);
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Unselected and selected text colors, between which the title view blends as pages
        // scroll.
        pagerTitleView.setNormalColor(ContextCompat.getColor(context, R$color.W4));
        pagerTitleView.setSelectedColor(ContextCompat.getColor(context, R$color.W1));
        pagerTitleView.setOnClickListener(view -> {
            // The flag is read at click time, so setDisable takes effect on tabs already built.
            if(homeTabLayout.disabled) return;
            pager.setCurrentItem(position);
        });
        return pagerTitleView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the fixed width set below rather than the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Dimensions come from shared dimension resources and are truncated to whole pixels by the
        // int cast.
        indicator.setYOffset((int) DimenUtils.getDimension2(context, R$dimen.dp_9));
        indicator.setLineHeight((int) DimenUtils.getDimension2(context, R$dimen.dp_3));
        indicator.setLineWidth((int) DimenUtils.getDimension2(context, R$dimen.dp_0));
        indicator.setRoundRadius((int) DimenUtils.getDimension2(context, R$dimen.dp_3));
        return indicator;
    }

}
