/*
 * Measures an info-window view against the last positive width it was offered. A later pass whose
 * width spec is 0 still gets the earlier bounds, and each size becomes an AT_MOST limit so the
 * content can shrink inside it.
 */
package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.infowindow;

import android.content.Context;

/**
 * 高德InfoWindow
 */

public class AmapInfoWindow extends QInfoWindow {
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    public AmapInfoWindow(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 大于 0 才更新缓存
        if (measuredWidth > 0) {
            // Only the width decides whether to refresh the cache. The height is stored with it
            // even when it is 0, so a 300x0 spec caches 300 by 0.
            cachedWidth = measuredWidth;
            cachedHeight = measuredHeight;
        }

        // 使用缓存的尺寸重新测量
        if (cachedWidth > 0) {
            // Once a width is cached, the incoming mode is dropped: an EXACTLY 300 spec becomes
            // AT_MOST 300, and a later 0-width spec measures against that cached 300.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(cachedWidth, MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cachedHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
