/*
 * Spaces RecyclerView items vertically by adding a fixed bottom offset to each one.
 */
package com.galrenex.business.scene.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given pixels below each row. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom is set, so the last item gets the gap too; the other sides stay at the
        // zero that RecyclerView resets them to.
        outRect.bottom = space;
    }
}
