package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for hjq ShapeView's ShapeRecyclerView (not served): the plain RecyclerView; the shape attributes are not read.
 */
public class ShapeRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public ShapeRecyclerView(Context context) {
        super(context);
    }

    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
