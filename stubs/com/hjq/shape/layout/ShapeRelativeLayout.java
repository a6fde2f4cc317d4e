package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for hjq ShapeView's ShapeRelativeLayout (not served): the plain RelativeLayout; the shape attributes are not read.
 */
public class ShapeRelativeLayout extends android.widget.RelativeLayout {
    public ShapeRelativeLayout(Context context) {
        super(context);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
