/*
 * Reads each row's marginTop from the adapter's list, converts it from dp to pixels and sets it as
 * the row's top offset.
 */
package com.galrenex.business.personal.center.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrenex.business.personal.center.adapter.QuecMyItemAdapter

/** Leaves each row's top gap (QuecMyItemModel.marginTop, in dp) above it, so groups stand apart. */
class QuecMyGroupDecoration(private val adapter: QuecMyItemAdapter) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed or not yet bound report position -1, so they get no extra gap.
        if (position < 0 || position >= adapter.data.size) return
        // The conversion truncates: 10 dp at density 2.75 is 27.5, which gives 27 px.
        outRect.top = (adapter.data[position].marginTop * view.resources.displayMetrics.density).toInt()
    }
}
