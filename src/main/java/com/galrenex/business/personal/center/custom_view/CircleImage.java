/*
 * Clips the canvas to a circle before the image view draws, so any drawable set on it shows round.
 * The circle is centred in the view, with the shorter side as its diameter. Example: a 200 by 100
 * view gets radius 50 centred at 100, 50.
 */
package com.galrenex.business.personal.center.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The avatar: an image clipped to a circle. */
public class CircleImage extends AppCompatImageView {
    private final Path path = new Path();

    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One path is reused and reset on every draw, because the view's size can change between
        // draws.
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
