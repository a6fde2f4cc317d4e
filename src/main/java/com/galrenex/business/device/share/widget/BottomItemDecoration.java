/*
 * Gives every RecyclerView item a 0.5 dp bottom offset; both draw hooks only defer to the base
 * class, so nothing extra is painted into that gap.
 */
package com.galrenex.business.device.share.widget;

import com.galrenex.basic.common.utils.DimenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Refreshed from the view on each call, so the field holds the context of the most
        // recently measured item.
        context = view.getContext();
        // Only the bottom edge is set; left, top and right keep whatever the base call left in
        // outRect.
        outRect.bottom = DimenUtils.dpToPxInt(context, 0.5f);
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}
