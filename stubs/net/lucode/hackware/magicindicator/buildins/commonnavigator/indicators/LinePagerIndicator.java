// Stand-in for MagicIndicator's LinePagerIndicator (library not served): a rounded line under the
// selected title, lineWidth wide in MODE_EXACTLY (else as wide as the title), yOffset above the
// bottom edge, following the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a rounded bar under the selected tab title, sliding its centre toward the next title as
 * the pager scrolls, measured from the title views passed to onTitlesLaidOut.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final List<View> titles = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void onTitlesLaidOut(List<View> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0f;
        invalidate();
    }

    private float centre(int index) {
        View title = titles.get(index);
        return title.getLeft() + title.getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        float x = centre(position);
        if (offset > 0 && position + 1 < titles.size()) {
            x += (centre(position + 1) - x) * offset;
        }
        // Here MODE_MATCH_EDGE and MODE_WRAP_CONTENT both use the whole title view's width, unlike
        // MagicIndicator, whose wrap mode spans only the title's text.
        float width = mode == MODE_EXACTLY ? lineWidth : titles.get(position).getWidth();
        float bottom = getHeight() - yOffset;
        line.set(x - width / 2, bottom - lineHeight, x + width / 2, bottom);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
