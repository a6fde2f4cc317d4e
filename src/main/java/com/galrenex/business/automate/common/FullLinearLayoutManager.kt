/*
 * Linear layout manager that turns off vertical scrolling.
 */
package com.galrenex.business.automate.common

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class FullLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Returning false means the RecyclerView never scrolls vertically itself.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
