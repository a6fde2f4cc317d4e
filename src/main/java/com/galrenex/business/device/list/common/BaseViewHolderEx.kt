/*
 * Exposes the holder's adapter position, item view and view type through open methods, so
 * subclasses can override how each is read.
 */
package com.galrenex.business.device.list.common

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseViewHolderEx(view: View) : BaseViewHolder(view) {

    open fun adapterPosition(): Int {
        return adapterPosition
    }

    open fun itemView(): View {
        return itemView
    }

    open fun itemViewType(): Int {
        return itemViewType
    }

}
