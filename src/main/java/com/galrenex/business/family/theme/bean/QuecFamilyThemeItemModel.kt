/*
 * Describes one row of the theme list. viewType chooses the layout through itemType; value rows
 * carry a theme type and a drawable, and title rows carry a title. Equality and the hash use all
 * four fields, so two rows match only when every field matches.
 */
package com.galrenex.business.family.theme.bean

import android.graphics.drawable.Drawable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galrenex.basic.common.entity.QuecBaseModel
import themetype.ThemeType
import viewtype.ViewType

data class QuecFamilyThemeItemModel(
    val viewType: ViewType,
    val themeType: ThemeType? = null,
    var title: String? = null,
    val themeDrawable: Drawable? = null
) : QuecBaseModel, MultiItemEntity {

    override val itemType: Int
        get() = viewType.type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuecFamilyThemeItemModel) return false

        if (viewType != other.viewType) return false
        if (themeType != other.themeType) return false
        if (title != other.title) return false
        if (themeDrawable != other.themeDrawable) return false

        return true
    }

    /**
     * Folds the fields with a multiplier of 31, and a null field adds 0. For example, a title row
     * with no theme and no drawable hashes from viewType and title alone.
     */
    override fun hashCode(): Int {
        var result = viewType.hashCode()
        result = 31 * result + (themeType?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (themeDrawable?.hashCode() ?: 0)
        return result
    }
}
