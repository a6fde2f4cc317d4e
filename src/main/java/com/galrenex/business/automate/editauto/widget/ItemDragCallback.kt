/*
 * Drag-reorder handler for a RecyclerView backed by a BaseQuickAdapter. Each move swaps two
 * entries of the adapter's data in place and notifies the adapter. When the drag returns to idle,
 * block receives the whole new order once, but only if a swap happened. During a drag the row is
 * marked selected and the enclosing QuecScrollView gets setInterceptState(true), which is reset to
 * false on idle; swipes are only logged.
 */
package com.galrenex.business.automate.editauto.widget

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import app.log.Logger
import java.util.Collections

internal class ItemDragCallback<T>(
    private val recyclerView: RecyclerView,
    private val adapter: BaseQuickAdapter<T, *>,
    private val block: (List<T>) -> Unit
) : OnItemStateChangedListener, OnItemMoveListener {

    private var scrollView: QuecScrollView? = null
    private var selectedHolder: RecyclerView.ViewHolder? = null
    /**
     * Set by any swap; cleared when a drag starts and after reporting, so a drag without a swap
     * never calls block.
     */
    private var moved = false

    override fun onItemMove(
        srcHolder: RecyclerView.ViewHolder?,
        targetHolder: RecyclerView.ViewHolder?
    ): Boolean {
        // Both holders are asserted non-null. Moving an item from 0 to 2 arrives as two swaps, 0↔1
        // then 1↔2.
        val fromPosition = srcHolder!!.absoluteAdapterPosition
        val toPosition = targetHolder!!.absoluteAdapterPosition
        Collections.swap(adapter.data, fromPosition, toPosition)
        adapter.notifyItemMoved(fromPosition, toPosition)
        moved = true
        return true
    }

    override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Look up the enclosing QuecScrollView once
        if (scrollView == null) {
            // If no ancestor is a QuecScrollView, scrollView stays null and this walk repeats on
            // later calls.
            var parent = recyclerView.parent
            while (parent != null) {
                if (parent is QuecScrollView) {
                    this.scrollView = parent
                    break
                }
                parent = parent.parent
            }
        }
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                Logger.d("onSelectedChanged", "ACTION_STATE_IDLE")
                selectedHolder?.itemView?.isSelected = false
                // Report the new order only if items were moved
                if (moved) {
                    // A copy is passed, so block gets a snapshot rather than the adapter's live
                    // list.
                    block.invoke(ArrayList(adapter.data))
                    moved = false
                }
                selectedHolder = null
                scrollView?.setInterceptState(false)
            }
            ItemTouchHelper.ACTION_STATE_SWIPE -> {
                Logger.d("onSelectedChanged", "ACTION_STATE_SWIPE")
            }
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                Logger.d("onSelectedChanged", "ACTION_STATE_DRAG")
                viewHolder?.itemView?.isSelected = true
                selectedHolder = viewHolder
                scrollView?.setInterceptState(true)
                moved = false
            }
        }
    }
}
