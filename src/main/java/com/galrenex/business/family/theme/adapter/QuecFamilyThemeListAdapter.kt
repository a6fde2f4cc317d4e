/*
 * Binds a list of theme rows of two kinds: title rows show text, and value rows show a theme
 * thumbnail and a check box. One selected theme type is held for the whole list. Setting it
 * redraws every row, so each row's check box is worked out again against the new selection.
 */
package com.galrenex.business.family.theme.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.family.theme.`R$id`
import com.galrenex.business.family.theme.`R$layout`
import com.galrenex.business.family.theme.bean.QuecFamilyThemeItemModel
import themetype.ThemeType
import viewtype.ViewType

class QuecFamilyThemeListAdapter :
    BaseMultiItemQuickAdapter<QuecFamilyThemeItemModel, BaseViewHolder>() {
    /**
     * Shared by all value rows, and null until setSelectedType is called.
     */
    private var selectedType: ThemeType? = null

    init {
        addItemType(ViewType.VIEW_TYPE_TITLE.type, `R$layout`.quec_family_theme_item_theme_title)
        addItemType(ViewType.VIEW_TYPE_VALUE.type, `R$layout`.quec_family_theme_item_theme_value)
    }

    fun setSelectedType(type: ThemeType?) {
        selectedType = type
        // A full refresh is used because the old and the new selection can sit at any positions in
        // the list.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: QuecFamilyThemeItemModel) {
        if (holder.itemViewType == ViewType.VIEW_TYPE_TITLE.type) {
            holder.setText(`R$id`.tv_theme_title, item.title)
        } else if (holder.itemViewType == ViewType.VIEW_TYPE_VALUE.type) {
            val ivThemeThumbnail: ImageView = holder.getView(`R$id`.iv_theme_thumbnail)
            // A null drawable leaves the thumbnail as it was last bound. A drawable that is
            // present replaces the background and clears any foreground image.
            if (null != item.themeDrawable) {
                ivThemeThumbnail.setImageDrawable(null)
                ivThemeThumbnail.background = item.themeDrawable
            }
            val cbTheme: CheckBox = holder.getView(`R$id`.cb_theme)
            // The box is checked when the row's type equals the selection, so while nothing is
            // selected, a row whose themeType is null is also checked.
            cbTheme.isChecked = item.themeType == selectedType
        }
    }
}
