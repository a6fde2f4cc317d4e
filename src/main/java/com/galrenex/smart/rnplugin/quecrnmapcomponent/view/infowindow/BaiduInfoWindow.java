/*
 * Measures a Baidu info-window view against the last positive width and height it was offered.
 * Each size becomes an AT_MOST limit, so the content can shrink within it.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow;

import android.content.Context;

/**
 * 百度InfoWindow
 */

public class BaiduInfoWindow extends QInfoWindow {
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    public BaiduInfoWindow(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 大于 0 才更新缓存
        if (measuredWidth > 0) {
            // The height is cached whenever the width is positive, even when the height is 0.
            cachedWidth = measuredWidth;
            cachedHeight = measuredHeight;
        }

        // With a cached width, the spec mode is ignored: after a 250x180 pass, a 0x0 spec still
        // measures against AT_MOST 250 by AT_MOST 180.
        if (cachedWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(cachedWidth, MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cachedHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
