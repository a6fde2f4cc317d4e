/*
 * Reserves gaps between RecyclerView items and fills them with a solid colour. On the first
 * getItemOffsets or onDraw, the layout kind is detected from the layout manager and cached in
 * mode, together with spanCount for grids; later changes of layout manager are not picked up.
 * getItemOffsets sends each item to a per-mode method that reserves the gap while leaving it off
 * the last row or column. onDraw paints the strips between each child's decorated bounds and its
 * own edges. setDivider must be called with a positive size before the first layout, or
 * getItemOffsets throws.
 */
package com.galrenex.business.family.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import mathutils.PixelUtils
import java.io.IOException

/**
 * 智能指定分割线样式的
 */
class SmartItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * 分割线的宽或者高度
     */
    private var dividerSize = 0

    /**
     * Grid布局纵向的模型标识
     */
    private var gridVerticalMode = 0

    /**
     * Grid布局横向的模型标识
     */
    private var gridHorizontalMode = 1

    /**
     * 线性布局纵向的模型标识
     */
    private var linearVerticalMode = 2

    /**
     * 线性布局横向的模型标识
     */
    private var linearHorizontalMode = 3

    /**
     * 瀑布流布局纵向的模型标识
     */
    private var staggeredVerticalMode = 4

    /**
     * 瀑布流布局横向的模型标识
     */
    private var staggeredHorizontalMode = 5

    /**
     * 单独对grid和瀑布流设置
     */
    private var spanCount = 0

    /**
     * 当中的drawable
     */
    private var dividerDrawable: Drawable? = null

    /**
     * 绘制时候的 paint
     */
    private var dividerPaint: Paint? = null

    /**
     * 用于绘制
     */
    private val bounds = Rect()

    /**
     * decoration 当前的mode
     */
    private var mode = -1

    /** Sets the gap between items in pixels, and the colour that fills it. */
    fun setDivider(size: Int, color: Int): SmartItemDecoration {
        // The size is the full gap between neighbours; grid modes split it between the two sides
        // of an item.
        dividerSize = size
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = Paint.Style.FILL
        }
        return this
    }

    /**
     * Vertical grid and staggered modes mark every item in the last row. Horizontal modes mark
     * items whose position + 1 is a multiple of spanCount. Linear modes never mark. Example:
     * vertical, spanCount 3, 7 items: the last row starts at 6, so only item 6 qualifies.
     */
    private fun isEdgeItem(itemPosition: Int, childCount: Int): Boolean {
        return if (mode == gridVerticalMode || mode == staggeredVerticalMode) {
            itemPosition >= getLastSpanStart(childCount, spanCount)
        } else if (mode == gridHorizontalMode || mode == staggeredHorizontalMode) {
            (itemPosition + 1) % spanCount == 0
        } else {
            false
        }
    }

    /**
     * This mirrors isEdgeItem with the axes swapped, so the same two tests answer "last in line"
     * for horizontal layouts.
     */
    private fun isLastOfLine(itemPosition: Int, childCount: Int): Boolean {
        return if (mode == gridVerticalMode || mode == staggeredVerticalMode) {
            (itemPosition + 1) % spanCount == 0
        } else if (mode == gridHorizontalMode || mode == staggeredHorizontalMode) {
            itemPosition >= getLastSpanStart(childCount, spanCount)
        } else {
            false
        }
    }

    /**
     * Every item gets a bottom gap; only items outside the final column group also get a right
     * gap.
     */
    private fun setStaggeredHorizontalOffsets(outRect: Rect, childCount: Int, itemPosition: Int) {
        if (isLastOfLine(itemPosition, childCount)) {
            outRect[0, 0, 0] = dividerSize
        } else {
            outRect[0, 0, dividerSize] = dividerSize
        }
    }

    /**
     * Returns the position where the final row or column begins. Examples: 7 items, 3 spans gives
     * 7 - 1 = 6; 6 items gives 6 - 3 = 3.
     */
    private fun getLastSpanStart(childCount: Int, spans: Int): Int {
        val mod = childCount % spans
        return if (mod == 0) {
            childCount - spans
        } else {
            childCount - mod
        }
    }

    /**
     * The horizontal gap is split so that each column gives up the same total width and neighbours
     * add up to one full gap. Example: size 12, spanCount 3: columns 0, 1 and 2 get left/right
     * 0/8, 4/4 and 8/0, and 8 + 4 = 12. The bottom gap is left off the last row.
     */
    private fun setGridVerticalOffsets(outRect: Rect, childCount: Int, itemPosition: Int) {
        val isEdgeItem = isEdgeItem(itemPosition, childCount)
        val spanIndex = getSpanIndex(itemPosition)
        val leftOffset = getLeftOffset(spanIndex)
        val rightOffset = getRightOffset(spanIndex)
        if (isEdgeItem) {
            outRect[leftOffset, 0, rightOffset] = 0
        } else {
            outRect[leftOffset, 0, rightOffset] = dividerSize
        }
    }

    /**
     * A bottom gap goes on every item except the last adapter item.
     */
    private fun setLinearVerticalOffsets(outRect: Rect, childCount: Int, itemPosition: Int) {
        outRect[0, 0, 0] = if (itemPosition == childCount - 1) 0 else dividerSize
    }

    /**
     * Uses the same split as the vertical grid, but on top and bottom. A right gap is added except
     * for items in the last column.
     */
    private fun setGridHorizontalOffsets(outRect: Rect, childCount: Int, itemPosition: Int) {
        val isEdgeItem = isLastOfLine(itemPosition, childCount)
        val spanIndex = getSpanIndex(itemPosition)
        val leftOffset = getLeftOffset(spanIndex)
        val rightOffset = getRightOffset(spanIndex)
        if (isEdgeItem) {
            outRect[0, leftOffset, 0] = rightOffset
        } else {
            outRect[0, leftOffset, dividerSize] = rightOffset
        }
    }

    /**
     * For each attached child, paints the strips above and below it inside its decorated bounds.
     * These are the vertical gaps that the offsets reserved.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(
                child,
                bounds
            )
            // Only the right edge follows translationX, so an item being animated sideways
            // stretches its strip rather than moving it.
            val right = (bounds.right
                    + PixelUtils.roundPixels(child.translationX))
            val left = bounds.left
            if (dividerDrawable != null) {
                dividerDrawable!!.setBounds(left, bounds.top, right, child.top)
                dividerDrawable!!.draw(canvas)
                dividerDrawable!!.setBounds(left, child.bottom, right, bounds.bottom)
                dividerDrawable!!.draw(canvas)
            }
            val dividerPaint = dividerPaint
            if (dividerPaint != null) {
                canvas.drawRect(
                    left.toFloat(),
                    bounds.top.toFloat(),
                    right.toFloat(),
                    child.top.toFloat(),
                    dividerPaint
                )
                canvas.drawRect(
                    left.toFloat(),
                    child.bottom.toFloat(),
                    right.toFloat(),
                    bounds.bottom.toFloat(),
                    dividerPaint
                )
            }
        }
        canvas.restore()
    }

    /**
     * Paints the strips to the left and right of each child, with the bottom shifted by
     * translationY.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = (child.bottom
                    + PixelUtils.roundPixels(child.translationY))
            val top = bounds.top
            if (dividerDrawable != null) {
                dividerDrawable!!.setBounds(bounds.left, top, child.left, bottom)
                dividerDrawable!!.draw(canvas)
                dividerDrawable!!.setBounds(child.right, top, bounds.right, bottom)
                dividerDrawable!!.draw(canvas)
            }
            val dividerPaint = dividerPaint
            if (dividerPaint != null) {
                canvas.drawRect(
                    bounds.left.toFloat(),
                    top.toFloat(),
                    child.left.toFloat(),
                    bottom.toFloat(),
                    dividerPaint
                )
                canvas.drawRect(
                    child.right.toFloat(),
                    top.toFloat(),
                    bounds.right.toFloat(),
                    bottom.toFloat(),
                    dividerPaint
                )
            }
        }
        canvas.restore()
    }

    /**
     * A right gap goes on every item except the last adapter item.
     */
    private fun setLinearHorizontalOffsets(outRect: Rect, childCount: Int, itemPosition: Int) {
        outRect[0, 0, if (itemPosition == childCount - 1) 0 else dividerSize] = 0
    }

    /**
     * Every item gets a right gap; the bottom gap is left off the last row.
     */
    private fun setStaggeredVerticalOffsets(outRect: Rect, childCount: Int, itemPosition: Int) {
        if (isEdgeItem(itemPosition, childCount)) {
            outRect[0, 0, dividerSize] = 0
        } else {
            outRect[0, 0, dividerSize] = dividerSize
        }
    }

    /**
     * This assumes items fill spans in position order, one span each. Example: spanCount 3,
     * position 7 gives column 1.
     */
    private fun getSpanIndex(position: Int): Int {
        return position % spanCount
    }

    /**
     * Detection runs only while mode is -1, so after the first success the cached mode and
     * spanCount are reused. A layout manager the code does not support throws here.
     */
    private fun resolveMode(parent: RecyclerView) {
        if (mode == -1) {
            mode = detectMode(parent)
        }
        if (mode == -1) {
            throw Exception("There is not any mode match it!")
        }
    }

    /**
     * Example: size 12, spanCount 3, index 0 gives 12 * 2 / 3 = 8.
     */
    private fun getRightOffset(position: Int): Int {
        return dividerSize * (spanCount - position - 1) / spanCount
    }

    /**
     * Example: size 12, spanCount 3, index 2 gives 12 * 2 / 3 = 8.
     */
    private fun getLeftOffset(position: Int): Int {
        return dividerSize * position / spanCount
    }

    private fun detectMode(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager!!
        // GridLayoutManager extends LinearLayoutManager, so it has to be checked before the linear
        // branch or grids would be taken for linear lists.
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
            return if (layoutManager.orientation == OrientationHelper.VERTICAL) {
                gridVerticalMode
            } else {
                gridHorizontalMode
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
            return if (layoutManager.orientation == OrientationHelper.VERTICAL) {
                staggeredVerticalMode
            } else {
                staggeredHorizontalMode
            }
        } else if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.orientation == OrientationHelper.VERTICAL) {
                linearVerticalMode
            } else {
                linearHorizontalMode
            }
        }
        return -1
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val position = lp.viewLayoutPosition
        // This is the adapter's total item count, not the number of attached views, so "last item"
        // means the last position in the data.
        val childCount = parent.adapter!!.itemCount
        // Checked on every call, so a missing setDivider call fails on the first layout.
        if (dividerSize <= 0) {
            throw Exception("divider <= 0,error")
        }
        //解析当前的模式 进行区分
        resolveMode(parent)
        if (mode == linearVerticalMode) {
            setLinearVerticalOffsets(outRect, childCount, position)
        } else if (mode == linearHorizontalMode) {
            setLinearHorizontalOffsets(outRect, childCount, position)
        } else if (mode == gridVerticalMode) {
            setGridVerticalOffsets(outRect, childCount, position)
        } else if (mode == gridHorizontalMode) {
            setGridHorizontalOffsets(outRect, childCount, position)
        } else if (mode == staggeredVerticalMode) {
            setStaggeredVerticalOffsets(outRect, childCount, position)
        } else if (mode == staggeredHorizontalMode) {
            setStaggeredHorizontalOffsets(outRect, childCount, position)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        resolveMode(parent)
        // A vertical list only needs the strips between rows, so it draws horizontal bands; a
        // horizontal list draws vertical ones; grid and staggered modes draw both.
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
}
