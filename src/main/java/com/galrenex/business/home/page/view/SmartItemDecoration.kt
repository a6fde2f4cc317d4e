/*
 * Reserves space between RecyclerView items and paints that space, for linear, grid and staggered
 * layouts in either orientation. setDivider stores the gap size and a fill paint, and it must run
 * with a positive size before the first layout pass, or getItemOffsets throws. On the first
 * getItemOffsets or onDraw call the layout manager is inspected once. The resulting mode, and the
 * span count for grid and staggered managers, are cached in fields that every offset and edge
 * helper reads. getItemOffsets then picks one inset routine per mode, and onDraw fills the strips
 * between each child's decorated bounds and the child itself.
 */
package com.galrenex.business.home.page.view

import kotlin.math.roundToInt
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

/**
 * 作用：本类可以实现线性布局的双方向分隔线设置
 *           也可以实现网格布局的分隔线设置
 */
class SmartItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * recyclerview线性横向布局,
     */
    private val linearHorizontalMode = 0x01

    /**
     * 竖向布局
     */
    private val linearVerticalMode = 0x02

    /**
     * 宫格横向布局
     */
    private val gridHorizontalMode = 0x04

    /**
     * 宫格vertical
     */
    private val gridVerticalMode = 0x08

    /**
     * 交错横向布局
     */
    private val staggeredHorizontalMode = 0x10

    /**
     * 交错竖向布局
     */
    private val staggeredVerticalMode = 0x20
    /**
     * -1 means not yet detected. resolveLayoutMode replaces it once and never checks again, so a
     * layout manager attached later keeps the first mode found.
     */
    private var layoutMode = -1
    private var divider: Drawable? = null
    /**
     * Set only by setDivider. While it is null, onDraw paints nothing with it and the reserved
     * gaps stay transparent.
     */
    private var dividerPaint: Paint? = null

    /**
     * 分隔线的大小
     */
    private var dividerSize = 0
    /**
     * Filled only for grid and staggered managers and stays 0 for linear ones. The modulo and
     * division helpers that read it are reached only from grid and staggered routines.
     */
    private var spanCount = 0

    /**
     * 设置itemview和分隔线的绘制范围
     */
    private val bounds = Rect()

    /** Sets the gap between items in pixels, and the colour that fills it. */
    fun setDivider(size: Int, color: Int): SmartItemDecoration {
        dividerSize = size
        // Each call replaces any earlier paint with a FILL paint, so onDraw fills solid rectangles
        // in this colour.
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = Paint.Style.FILL
        }
        // Returning this lets the call be chained onto the constructor.
        return this
    }

    /**
     * 给每个item分配分隔线的大小
     *
     * @param view 被操作的对象
     */
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val params = view.layoutParams as RecyclerView.LayoutParams
        // Layout position, so the edge checks follow where the item is currently laid out.
        val position = params.viewLayoutPosition
        val itemCount = parent.adapter?.itemCount as Int
        // This fires on every layout if setDivider was never called, because dividerSize starts at
        // 0.
        if (dividerSize <= 0) {
            throw Exception("divider <= 0,error")
        }
        //判断使用哪种布局类型
        resolveLayoutMode(parent)
        // resolveLayoutMode throws rather than leave -1, so one of these branches always runs. A
        // vertical grid goes through getGridHorizontalOffsets (left/right split plus a bottom
        // gap). A horizontal grid goes through getGridVerticalOffsets (top/bottom split plus a
        // right gap).
        when (layoutMode) {
            linearVerticalMode -> {
                getLinearVerticalOffsets(outRect, itemCount, position)
            }

            linearHorizontalMode -> {
                getLinearHorizontalOffsets(outRect, itemCount, position)
            }

            gridVerticalMode -> {
                getGridHorizontalOffsets(outRect, itemCount, position)
            }

            gridHorizontalMode -> {
                getGridVerticalOffsets(outRect, itemCount, position)
            }

            staggeredVerticalMode -> {
                getStaggeredVerticalOffsets(outRect, itemCount, position)
            }

            staggeredHorizontalMode -> {
                getStaggeredHorizontalOffsets(outRect, itemCount, position)
            }
        }
    }

    /**
     * Every item gets a bottom gap. The right gap is dropped for the trailing group that
     * isLastColumnInGrid treats as the last column.
     */
    private fun getStaggeredHorizontalOffsets(
        outRect: Rect,
        count: Int,
        position: Int
    ) {
        //如果是最后一列，右边不留空
        if (isLastColumnInGrid(position, count)) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, dividerSize)
        }
    }

    /**
     * In vertical modes the last column is every spanCount-th position, so spanCount 3 gives
     * positions 2, 5 and 8. In horizontal modes spans run down each column, so the last column is
     * the trailing group starting at getLastRowStart.
     */
    private fun isLastColumnInGrid(
        position: Int,
        count: Int
    ): Boolean {
        if (layoutMode == gridVerticalMode || layoutMode == staggeredVerticalMode
        ) {
            //最后一列的判断条件
            return (position + 1) % spanCount == 0
        } else if (layoutMode == gridHorizontalMode ||
            layoutMode == staggeredHorizontalMode
        ) {
            val lastRowStartPosition = getLastRowStart(count, spanCount)
            return position >= lastRowStartPosition
        }
        return false
    }

    /**
     * Gives the start index of the trailing group. With count 10 and spanCount 3, remain is 1 and
     * the start is 9. Count 9 divides evenly, so the start is 6.
     */
    private fun getLastRowStart(count: Int, spanCount: Int): Int {
        val remain = count % spanCount
        return if (remain == 0) {
            //整除时，最后一行的起点是 count - spanCount
            count - spanCount
        } else {
            //不整除时，最后一行的起点是 count - remain
            count - remain
        }
    }

    /**
     * Mirrors isLastColumnInGrid. Vertical modes use the trailing group, and horizontal modes use
     * every spanCount-th position, which is the bottom span of each column.
     */
    private fun isLastRowInGrid(position: Int, count: Int): Boolean {
        if (layoutMode == gridVerticalMode || layoutMode == staggeredVerticalMode
        ) {
            val lastRowStartPosition = getLastRowStart(count, spanCount)
            return position >= lastRowStartPosition
        } else if (layoutMode == gridHorizontalMode ||
            layoutMode == staggeredHorizontalMode
        ) {
            return (position + 1) % spanCount == 0
        }
        return false
    }

    private fun getLinearHorizontalOffsets(
        outRect: Rect,
        count: Int,
        position: Int
    ) {
        val bottom = if (position == count - 1) 0 else dividerSize
        // Kotlin's indexed set maps to Rect.set(left, top, right, bottom), so the value named
        // bottom becomes the right inset: a right gap after every item except the last.
        outRect[0, 0, bottom] = 0
    }

    private fun getStaggeredVerticalOffsets(
        outRect: Rect,
        count: Int,
        position: Int
    ) {
        //如果是最后一行 最后一行底部不留空
        if (isLastRowInGrid(position, count)) {
            // Last-row items keep only a right gap, so nothing is reserved below the final row.
            outRect.set(0, 0, dividerSize, 0)
        } else {
            outRect.set(0, 0, dividerSize, dividerSize)
        }
    }

    private fun getLinearVerticalOffsets(
        outRect: Rect,
        count: Int,
        position: Int
    ) {
        val bottom = if (position == count - 1) 0 else dividerSize
        // By the same indexed set only the bottom inset is non-zero, giving a gap under every item
        // except the last.
        outRect[0, 0, 0] = bottom
    }

    /**
     * Used for horizontal grids. The span index splits the gap between the top and bottom insets,
     * and a right gap is added unless the item is in the last column.
     */
    private fun getGridVerticalOffsets(
        outRect: Rect,
        count: Int,
        position: Int
    ) {
        val isLastColumn = isLastColumnInGrid(position, count)
        //当前索引对应的第几列
        val column = getSpanIndex(position)
        val leftStartOffset =
            getStartOffset(column)
        val leftEndOffset = getEndOffset(column)
        if (isLastColumn) {

            //如果是最后一列 右边不留空
            outRect[0, leftStartOffset, 0] = leftEndOffset
        } else {
            // In order these are left 0, top start, right dividerSize and bottom end.
            outRect[0, leftStartOffset, dividerSize] = leftEndOffset
        }
    }

    /**
     * Used for vertical grids. A column's end inset plus the next column's start inset make one
     * gap, and each column gives up the same total. With dividerSize 9 and spanCount 3, column 0
     * gets left 0 and right 6, column 1 gets 3 and 3, and column 2 gets 6 and 0.
     */
    private fun getGridHorizontalOffsets(
        outRect: Rect,
        count: Int,
        position: Int
    ) {
        val isLastRow = isLastRowInGrid(position, count)
        //第几列
        val column = getSpanIndex(position)
        val topStartOffset =
            getStartOffset(column)
        val topEndOffset = getEndOffset(column)
        if (isLastRow) {
            // Last-row items get no bottom inset, so no space is left after the final row.
            outRect[topStartOffset, 0, topEndOffset] = 0
        } else {
            outRect[topStartOffset, 0, topEndOffset] = dividerSize
        }
    }

    /**
     * 计算位置的列索引
     */
    private fun getSpanIndex(position: Int): Int {
        // Treats each item as exactly one span wide, so with spanCount 3 position 7 maps to span
        // 1.
        return position % spanCount
    }

    /**
     * 确定当前使用的布局类型
     */
    private fun resolveLayoutMode(parent: RecyclerView) {
        // Detection runs once. If the manager is none of the three known kinds the mode stays -1,
        // and every later call throws below.
        if (layoutMode == -1) {
            layoutMode = detectLayoutMode(parent)
        }
        if (layoutMode == -1) {
            throw Exception("There is not any mode match it!")
        }
    }

    /**
     * 末尾方向偏移量
     */
    private fun getEndOffset(position: Int): Int {
        // Integer division truncates, so neighbouring insets can sum to less than dividerSize.
        // With dividerSize 10 and spanCount 3, column 0 ends with 6 and column 1 starts with 3, a
        // gap of 9.
        return dividerSize * (spanCount - position - 1) / spanCount
    }

    /**
     * 开始方向偏移量
     *
     * @param position the position
     * @return start offset
     */
    private fun getStartOffset(position: Int): Int {
        // Grows with the span index, from 0 for the first span up to
        // dividerSize*(spanCount-1)/spanCount for the last.
        return dividerSize * position / spanCount
    }

    /**
     * The layout mode is detected
     * 确定哪种布局方式
     *
     * @return 模式
     */
    private fun detectLayoutMode(parent: RecyclerView): Int {
        // !! throws when no layout manager is attached.
        val layoutManager = parent.layoutManager!!
        // Grid is tested before Linear because GridLayoutManager subclasses LinearLayoutManager.
        // In the other order grids would be reported as linear lists.
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
            return if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                gridVerticalMode
            } else {
                gridHorizontalMode
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
            return if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                staggeredVerticalMode
            } else {
                staggeredHorizontalMode
            }
        } else if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                linearVerticalMode
            } else {
                linearHorizontalMode
            }
        }
        // Any other manager yields -1, which resolveLayoutMode turns into an exception.
        return -1
    }

    /**
     * 在指定的视图上绘制分隔符。
     *
     * @param c      画布
     * @param parent RecyclerView
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // onDraw paints beneath the item views, so child content covers any overlap with the
        // strips.
        super.onDraw(c, parent, state)
        //分隔线绘制 确定绘制形式
        resolveLayoutMode(parent)
        // Vertical lists only need strips above and below items, and horizontal lists only need
        // strips left and right. Grid and staggered layouts paint both.
        when (layoutMode) {
            linearVerticalMode -> {
                drawHorizontal(c, parent)
            }

            linearHorizontalMode -> {
                drawVertical(c, parent)
            }

            staggeredVerticalMode, gridVerticalMode, staggeredHorizontalMode, gridHorizontalMode -> {
                drawVertical(c, parent)
                drawHorizontal(c, parent)
            }

            else -> throw IOException("this is not match mode = $layoutMode")
        }
    }

    /**
     * 绘制横向item分割线
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val count = parent.childCount
        //从第一条数据到最后一条开始绘制
        for (i in 0 until count) {
            val child =
                parent.getChildAt(i)
            val manager = parent.layoutManager
            // Fills the shared bounds rect with the item's area, including its decoration insets
            // and margins. Each strip is the difference between this rect and one of the child's
            // own edges.
            manager!!.getDecoratedBoundsWithMargins(child, bounds)
            //绘制的右边，为控件+加宽度（移动距离）
            val right = bounds.right + child.translationX.roundToInt()
            //绘制的左边
            val left = bounds.left
            if (divider != null) {
                //item上面
                divider?.setBounds(left, bounds.top, right, child.top)
                divider?.draw(canvas)
                //item下面
                divider?.setBounds(left, child.bottom, right, bounds.bottom)
                divider?.draw(canvas)
            }
            if (dividerPaint != null) {
                // The strip spans the full decorated width, shifted right by translationX, so it
                // also covers the corners where horizontal and vertical gaps meet.
                canvas.drawRect(
                    left.toFloat(), bounds.top.toFloat(),
                    right.toFloat(), child.top.toFloat(), dividerPaint!!
                )
                canvas.drawRect(
                    left.toFloat(), child.bottom.toFloat(),
                    right.toFloat(), bounds.bottom.toFloat(), dividerPaint!!
                )
            }
        }
        canvas.restore()
    }

    /**
     * 绘制纵向item分割线
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val childSize = parent.childCount
        for (i in 0 until childSize) {
            val child =
                parent.getChildAt(i)
            // Left and right strips run from bounds.top to the child's translated bottom. They
            // stop above the bottom gap, which drawHorizontal fills in grid modes.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            //getTranslation是依赖属性动画的 y轴的移动距离
            val bottom = child.bottom + child.translationY.roundToInt()
            val top = bounds.top
            if (divider != null) {
                divider?.setBounds(bounds.left, top, child.left, bottom)
                divider?.draw(canvas)
                divider?.setBounds(child.right, top, bounds.right, bottom)
                divider?.draw(canvas)
            }
            if (dividerPaint != null) {
                canvas.drawRect(
                    bounds.left.toFloat(), top.toFloat(), child.left.toFloat(), bottom
                        .toFloat(), dividerPaint!!
                )
                canvas.drawRect(
                    child.right.toFloat(), top.toFloat(), bounds.right.toFloat(), bottom
                        .toFloat(), dividerPaint!!
                )
            }
        }
        canvas.restore()
    }
}
