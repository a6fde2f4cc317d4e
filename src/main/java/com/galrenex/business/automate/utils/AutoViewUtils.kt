package com.galrenex.business.automate.utils

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galrenex.business.automate.editauto.widget.DeleteMenuCreator
import com.galrenex.business.automate.editauto.widget.ItemDragCallback
import com.yanzhenjie.recyclerview.SwipeRecyclerView

object AutoViewUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Widens the view's touch area by [dp] on every side (through its parent's touch delegate). */
    fun expandTouchArea(view: View, dp: Int) {
        val parent = view.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            val extra = dp2px(view.context, dp.toFloat())
            rect.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    /**
     * The editor's condition and action lists: a tap reaches [onClick]; when [editable], a swipe
     * shows a delete item ([menuWidth] wide) that reaches [onDelete], and a long press drags the
     * row, the new order reaching [onReorder].
     */
    fun <T> setupSwipeRecyclerView(
        context: Context,
        recyclerView: SwipeRecyclerView,
        adapter: BaseQuickAdapter<T, *>,
        diff: DiffUtil.ItemCallback<T>,
        menuWidth: Int,
        onClick: (T?) -> Unit,
        onDelete: (T?) -> Unit,
        onReorder: (List<T>) -> Unit,
        editable: Boolean,
    ) {
        adapter.setDiffCallback(diff)
        recyclerView.setOnItemClickListener { _, position -> onClick(adapter.data.getOrNull(position)) }
        if (editable) {
            recyclerView.setSwipeMenuCreator(DeleteMenuCreator(context, menuWidth))
            recyclerView.setOnItemMenuClickListener { menuBridge, position ->
                menuBridge.closeMenu()
                onDelete(adapter.data.getOrNull(position))
            }
            val drag = ItemDragCallback(recyclerView, adapter, onReorder)
            recyclerView.setOnItemMoveListener(drag)
            recyclerView.setOnItemStateChangedListener(drag)
            recyclerView.isLongPressDragEnabled = true
        }
        recyclerView.adapter = adapter
    }
}
