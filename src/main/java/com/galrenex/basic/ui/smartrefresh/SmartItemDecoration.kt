/*
 * Adds spacing between RecyclerView items, and can fill it with a color, for linear, grid and
 * staggered-grid layouts. On the first getItemOffsets or onDraw call, ensureMode reads the
 * parent's layout manager once and caches a mode number and span count, which every later call
 * reuses. getItemOffsets turns the mode into per-item gaps of dividerSize pixels and drops some
 * gaps after the final item, row or column. onDraw then fills the gap bands around each attached
 * child, using the same cached mode to pick which bands.
 */
package com.galrenex.basic.ui.smartrefresh

import mathutils.PixelUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.io.IOException

class SmartItemDecoration : RecyclerView.ItemDecoration {
    private val context: Context
    private var divider: Drawable? = null
    /**
     * Gap in pixels, converted once from dp in the constructors; getItemOffsets rejects zero or
     * negative values.
     */
    private var dividerSize = 0
    /**
     * Reused for every child in both draw passes, so no Rect is allocated per child per frame.
     */
    private val decoratedBounds = Rect()
    /**
     * -1 means not yet resolved; ensureMode sets it once to one of the six mode values below, and
     * it is not read from the layout manager again.
     */
    private var mode = -1
    /**
     * Updated only for grid and staggered layouts; it stays 1 for linear ones, where the span math
     * is not used.
     */
    private var spanCount = 1
    private val linearVerticalMode = 0
    private val linearHorizontalMode = 1
    private val gridVerticalMode = 2
    private val gridHorizontalMode = 3
    private val staggeredVerticalMode = 4
    private val staggeredHorizontalMode = 5
    private var dividerColor = 0
    /**
     * Created only by the color constructor; while it is null, the fill branches in drawHorizontal
     * and drawVertical draw nothing.
     */
    private var dividerPaint: Paint? = null

    /**
     * Size-only variant: it sets the spacing but creates no paint.
     */
    constructor(context: Context, divider: Int) {
        this.context = context
        dividerSize = dpToPx(divider)
    }

    /**
     * 自定义颜色
     *
     * @param context 上下文
     * @param divider 尺寸
     * @param color   颜色
     */
    constructor(context: Context, divider: Int, color: Int) {
        this.context = context
        dividerSize = dpToPx(divider)
        dividerColor = color
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint!!.color = color
        dividerPaint!!.style = Paint.Style.FILL
    }

    /**
     * Returns the position where the final group of spanCount items begins. Example: 10 items and
     * 3 spans give remainder 1, so 9; 9 items give remainder 0, so 9 - 3 = 6.
     */
    private fun getLastSpanGroupStart(itemCount: Int, spanCount: Int): Int {
        val spnCountT = itemCount % spanCount
        return if (spnCountT == 0) itemCount - spanCount else itemCount - spnCountT
    }

    /**
     * Leading inset that grows with the span index; paired with getSpanEndSpacing, each cell loses
     * the same total and neighbours end up exactly dividerSize apart. Example: dividerSize 12 with
     * 3 spans gives index 0 insets of 0 and 8, index 1 insets of 4 and 4, index 2 insets of 8 and
     * 0; the gap between index 0 and 1 is 8 + 4 = 12.
     */
    private fun getSpanOffset(spanIndex: Int): Int {
        return dividerSize * spanIndex / spanCount
    }

    private fun getSpanEndSpacing(spanIndex: Int): Int {
        return dividerSize * (spanCount - spanIndex - 1) / spanCount
    }

    /**
     * Derives the span from position alone, so it matches the layout only when each item takes
     * exactly one span.
     */
    private fun getSpanIndex(itemPosition: Int): Int {
        return itemPosition % spanCount
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 5 dp at density 2.75 is 13.75
     * + 0.5, giving 14 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * In vertical grids a row is a run of spanCount consecutive positions, so the last row is the
     * tail group. In horizontal grids the spans run down each column, so the last span index is
     * the bottom row. Linear modes never report a last row.
     */
    private fun isLastRow(itemPosition: Int, itemCount: Int): Boolean {
        return if (mode == gridVerticalMode || mode == staggeredVerticalMode) {
            itemPosition >= getLastSpanGroupStart(itemCount, spanCount)
        } else if (mode == gridHorizontalMode || mode == staggeredHorizontalMode) {
            (itemPosition + 1) % spanCount == 0
        } else {
            false
        }
    }

    /**
     * Mirror of isLastRow with the two rules swapped by orientation: in vertical grids the last
     * span index is the rightmost column, and in horizontal grids the tail group of positions is
     * the last column.
     */
    private fun isLastColumn(itemPosition: Int, itemCount: Int): Boolean {
        return if (mode == gridVerticalMode || mode == staggeredVerticalMode) {
            (itemPosition + 1) % spanCount == 0
        } else if (mode == gridHorizontalMode || mode == staggeredHorizontalMode) {
            itemPosition >= getLastSpanGroupStart(itemCount, spanCount)
        } else {
            false
        }
    }

    /**
     * Resolves lazily because the layout manager is known only once the decoration is attached. An
     * unsupported layout manager leaves -1, so every call throws.
     */
    private fun ensureMode(parent: RecyclerView) {
        if (mode == -1) {
            mode = resolveMode(parent)
        }
        if (mode == -1) {
            throw Exception("There is not any mode match it!")
        }
    }

    private fun resolveMode(parent: RecyclerView): Int {
        // Requires a layout manager to be set. GridLayoutManager extends LinearLayoutManager, so
        // the grid check must stay ahead of the linear one, or grids would resolve as linear.
        val layoutManager = parent.layoutManager!!
        return if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
            if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
                gridVerticalMode
            } else {
                gridHorizontalMode
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
            if (layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL) {
                staggeredVerticalMode
            } else {
                staggeredHorizontalMode
            }
        } else if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                linearVerticalMode
            } else {
                linearHorizontalMode
            }
        } else {
            -1
        }
    }

    private fun applyLinearVerticalOffsets(
        outRect: Rect,
        itemCount: Int,
        itemPosition: Int
    ) {
        // Indexed assignment calls Rect.set(left, top, right, bottom), so this sets only a bottom
        // gap and leaves it out for the last item.
        outRect[0, 0, 0] = if (itemPosition == itemCount - 1) 0 else dividerSize
    }

    private fun applyLinearHorizontalOffsets(
        outRect: Rect,
        itemCount: Int,
        itemPosition: Int
    ) {
        // Sets only the right gap, which the last item does not get.
        outRect[0, 0, if (itemPosition == itemCount - 1) 0 else dividerSize] = 0
    }

    private fun applyGridVerticalOffsets(
        outRect: Rect,
        itemCount: Int,
        itemPosition: Int
    ) {
        val lastRow = isLastRow(itemPosition, itemCount)
        val spanIndex = getSpanIndex(itemPosition)
        val spanOffset = getSpanOffset(spanIndex)
        val spanEndSpacing = getSpanEndSpacing(spanIndex)
        if (lastRow) {
            // The last row keeps its side insets but gets no bottom gap.
            outRect[spanOffset, 0, spanEndSpacing] = 0
            return
        }
        outRect[spanOffset, 0, spanEndSpacing] = dividerSize
    }

    private fun applyGridHorizontalOffsets(
        outRect: Rect,
        itemCount: Int,
        itemPosition: Int
    ) {
        val lastColumn = isLastColumn(itemPosition, itemCount)
        val spanIndex = getSpanIndex(itemPosition)
        val spanOffset = getSpanOffset(spanIndex)
        val spanEndSpacing = getSpanEndSpacing(spanIndex)
        if (lastColumn) {
            // Top gets the leading span inset and bottom the trailing one; the last column gets no
            // right gap, while the others add dividerSize on the right.
            outRect[0, spanOffset, 0] = spanEndSpacing
            return
        }
        outRect[0, spanOffset, dividerSize] = spanEndSpacing
    }

    private fun applyStaggeredVerticalOffsets(
        outRect: Rect,
        itemCount: Int,
        itemPosition: Int
    ) {
        // The last row is judged from positions, not from where the staggered layout actually
        // placed the item; every item keeps a right gap of dividerSize.
        if (isLastRow(itemPosition, itemCount)) {
            outRect[0, 0, dividerSize] = 0
            return
        }
        outRect[0, 0, dividerSize] = dividerSize
    }

    private fun applyStaggeredHorizontalOffsets(
        outRect: Rect,
        itemCount: Int,
        itemPosition: Int
    ) {
        // Items in the final group of positions drop the right gap; all items keep a bottom gap of
        // dividerSize.
        if (isLastColumn(itemPosition, itemCount)) {
            outRect[0, 0, 0] = dividerSize
        } else {
            outRect[0, 0, dividerSize] = dividerSize
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // viewLayoutPosition is the position from the latest layout pass, which can differ from
        // the adapter position while changes are pending.
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // With no adapter, the null fails the cast to Int and throws.
        val itemCount = parent.adapter?.itemCount as Int
        // A size of 0 dp, or one that rounds to 0 px, reaches this check and throws on the first
        // item.
        if (dividerSize <= 0) {
            throw Exception("divider <= 0,error")
        }
        // Must run before the dispatch below, because mode is -1 until it is first resolved.
        ensureMode(parent)
        if (mode == linearVerticalMode) {
            applyLinearVerticalOffsets(outRect, itemCount, itemPosition)
        } else if (mode == linearHorizontalMode) {
            applyLinearHorizontalOffsets(outRect, itemCount, itemPosition)
        } else if (mode == gridVerticalMode) {
            applyGridVerticalOffsets(outRect, itemCount, itemPosition)
        } else if (mode == gridHorizontalMode) {
            applyGridHorizontalOffsets(outRect, itemCount, itemPosition)
        } else if (mode == staggeredVerticalMode) {
            applyStaggeredVerticalOffsets(outRect, itemCount, itemPosition)
        } else if (mode == staggeredHorizontalMode) {
            applyStaggeredHorizontalOffsets(outRect, itemCount, itemPosition)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Resolved here as well, so drawing does not depend on getItemOffsets having run first.
        ensureMode(parent)
        // A vertical list gets bars above and below each child, a horizontal list gets bars beside
        // each child, and grid or staggered layouts get both.
        if (mode == linearVerticalMode) {
            drawHorizontal(c, parent)
        } else if (mode == linearHorizontalMode) {
            drawVertical(c, parent)
        } else if (mode == gridVerticalMode
            || mode == staggeredVerticalMode
            || mode == gridHorizontalMode
            || mode == staggeredHorizontalMode
        ) {
            drawVertical(c, parent)
            drawHorizontal(c, parent)
        } else {
            throw IOException("this is not match mode = $mode")
        }
    }

    /**
     * For each attached child, fills the band between its decorated top and its top, and the band
     * between its bottom and its decorated bottom. The band spans the full decorated width, with
     * the right edge moved by translationX, so it also covers the corners where the side gaps
     * meet.
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        c.save()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutManager = parent.layoutManager
            layoutManager!!.getDecoratedBoundsWithMargins(child, decoratedBounds)
            val right = decoratedBounds.right + PixelUtils.roundPixels(child.translationX)
            val left = decoratedBounds.left
            if (divider != null) {
                val dividerTop = decoratedBounds.top
                val dividerBottom = child.top
                divider!!.setBounds(left, dividerTop, right, dividerBottom)
                divider!!.draw(c)
                val dividerTop2 = child.bottom
                val dividerBottom2 = decoratedBounds.bottom
                divider!!.setBounds(left, dividerTop2, right, dividerBottom2)
                divider!!.draw(c)
            }
            if (dividerPaint != null) {
                c.drawRect(
                    left.toFloat(),
                    decoratedBounds.top.toFloat(),
                    right.toFloat(),
                    child.top.toFloat(),
                    dividerPaint!!
                )
                c.drawRect(
                    left.toFloat(),
                    child.bottom.toFloat(),
                    right.toFloat(),
                    decoratedBounds.bottom.toFloat(),
                    dividerPaint!!
                )
            }
        }
        c.restore()
    }

    /**
     * Fills the bands left and right of each child, from its decorated top down to its bottom plus
     * translationY, so they stop where the lower band from drawHorizontal begins.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        c.save()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // This helper returns the child's bounds including its margins and the offsets set in
            // getItemOffsets, so the bands fill exactly the gap that was reserved.
            parent.getDecoratedBoundsWithMargins(child, decoratedBounds)
            val bottom = child.bottom + PixelUtils.roundPixels(child.translationY)
            val top = decoratedBounds.top
            if (divider != null) {
                val dividerLeft = decoratedBounds.left
                val dividerRight = child.left
                divider!!.setBounds(dividerLeft, top, dividerRight, bottom)
                divider!!.draw(c)
                val dividerLeft2 = child.right
                val dividerRight2 = decoratedBounds.right
                divider!!.setBounds(dividerLeft2, top, dividerRight2, bottom)
                divider!!.draw(c)
            }
            if (dividerPaint != null) {
                c.drawRect(
                    decoratedBounds.left.toFloat(),
                    top.toFloat(),
                    child.left.toFloat(),
                    bottom.toFloat(),
                    dividerPaint!!
                )
                c.drawRect(
                    child.right.toFloat(),
                    top.toFloat(),
                    decoratedBounds.right.toFloat(),
                    bottom.toFloat(),
                    dividerPaint!!
                )
            }
        }
        c.restore()
    }
}
