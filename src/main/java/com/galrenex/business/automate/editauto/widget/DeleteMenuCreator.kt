/*
 * Adds one delete item to the right swipe menu of each row, with the given width and full row
 * height, a selector background, an icon and empty text; the left menu is never touched.
 */
package com.galrenex.business.automate.editauto.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.galrenex.business.automate.R
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

internal class DeleteMenuCreator(private val context: Context, private val width: Int) : SwipeMenuCreator {
    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, position: Int) {
        val deleteItem = SwipeMenuItem(context)
            .setBackground(R.drawable.quec_automate_selector_delete)
            .setImage(R.mipmap.quec_automate_delete)
            .setText("")
            .setTextColor(Color.WHITE)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // If rightMenu is null, nothing is added.
        rightMenu?.addMenuItem(deleteItem)
    }
}
