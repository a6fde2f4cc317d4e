/*
 * A colour-picker flag view that inflates its own bubble layout. On each refresh from the picker,
 * it paints the bubble's background with the envelope's current colour, and it ignores flipping.
 */
package com.galrenex.business.device.group.view.colorpanel;

import android.content.Context;
import android.view.View;

import com.galrenex.business.device.group.R;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagView;

/** The colour picker's bubble over its selector, filled with the colour picked. */
public class QuecBubbleFlag extends FlagView {
    private final View bubble;

    public QuecBubbleFlag(Context context) {
        super(context, R.layout.quec_device_group_bubble_flag);
        // Looked up once in the constructor, so onRefresh can repaint without searching the view
        // tree each time.
        bubble = findViewById(R.id.bubble);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        bubble.setBackgroundColor(colorEnvelope.getColor());
    }

    /**
     * Left empty, so the bubble looks the same whether or not the picker flips the flag.
     */
    @Override
    public void onFlipped(Boolean isFlipped) {
    }
}
