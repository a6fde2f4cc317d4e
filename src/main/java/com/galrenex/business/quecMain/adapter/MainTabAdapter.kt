/*
 * Binds each tab entry to a row with a localized title and an icon, and highlights the row at
 * selectIndex with its own text color and a selected icon. Icon keys may be URLs or resource
 * names, and both are reduced to a drawable resource name that is looked up at runtime.
 * setSelectIndex, setBadgeCount and item clicks change the shared state and then rebind every row,
 * since both the old and the new selected rows must change.
 */
package com.galrenex.business.quecMain.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.basic.common.utils.FileUtils
import com.galrenex.basic.common.utils.ResUtils
import com.galrenex.business.quecMain.R
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.oem.config.common.Tab
import com.galrenex.business.quecMain.R as UiR
import graphics.DrawableUtils
import app.log.Logger

class MainTabAdapter(list: MutableList<Tab>) : BaseQuickAdapter<Tab, BaseViewHolder>(R.layout.quec_main_layout_tab_item, list) {
    private var showBadge = false
    private var selectIndex = 0
    /**
     * Zero, used as the "no resource found" value that title and icon lookups are compared
     * against.
     */
    private var defaultTitleRes = 0
    private var tabColors = intArrayOf(UiR.color.W2, UiR.color.W1)

    protected override fun convert(holder: BaseViewHolder, item: Tab) {
        var titleStr = ""
        var titleResId = defaultTitleRes
        val i18nKey = item.i18nKey
        val iTitle = item.title
        // The i18n key wins over the title. If both are blank, nothing is looked up and the row
        // keeps whatever text its layout or an earlier bind set.
        if (!i18nKey.isNullOrBlank()) {
            titleResId = ResUtils.getStringId(i18nKey)
        } else if (!iTitle.isNullOrBlank()) {
            titleResId = ResUtils.getStringId(iTitle)
        } else {
            Logger.e(item.i18nKey + ":::tab title is empty!!!")
        }
        if (titleResId != defaultTitleRes) {
            titleStr = context.getString(titleResId)
        }
        if (titleStr.isNotBlank()) {
            holder.setText(R.id.tvTitle, titleStr)
        }
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val context = tvTitle.context
        // With the dynamic-icon-color option on, the selected title and icon are both tinted with
        // M0. Otherwise the title uses W1 and the icon is the plain selected resource.
        if (holder.adapterPosition == selectIndex) {
            var color = UiR.color.W1
            if (QuecOemAppConfig.getBusiness().isUseDynamicTabIconColor()) {
                color = UiR.color.M0
            }
            holder.setTextColor(R.id.tvTitle, context.resources.getColor(color))
            setSelectedIcon(context, holder, item.selectUrl)
        } else {
            holder.setTextColor(R.id.tvTitle, context.resources.getColor(UiR.color.W2))
            setNormalIcon(holder, item.normalUrl, R.id.ivICon)
        }
        // Only the tab whose title is exactly this key shows or hides the badge. Other rows never
        // touch img_badge.
        if ("quec_tab_message_box" == iTitle) {
            holder.setVisible(R.id.img_badge, showBadge)
        }
        Logger.d("quec_tab_device_page_normal = " + R.mipmap.quec_tab_device_page_normal + ",quec_tab_device_page_select = " + R.mipmap.quec_tab_device_page_select + ",quec_tab_smart_analyze_normal = " + R.mipmap.quec_tab_smart_analyze_normal + ",,quec_tab_smart_analyze_select = " + R.mipmap.quec_tab_smart_analyze_select + ",,quec_tab_message_box_normal = " + R.mipmap.quec_tab_message_box_normal + ",,quec_tab_message_box_select = " + R.mipmap.quec_tab_message_box_select + ",,quec_tab1_title_normal = " + R.mipmap.quec_tab1_title_normal + ",,quec_tab1_title_select = " + R.mipmap.quec_tab1_title_select + ",,quec_tab2_title_scene_normal = " + R.mipmap.quec_tab2_title_scene_normal + ",,quec_tab2_title_scene_select = " + R.mipmap.quec_tab2_title_scene_select + ",,quec_tab3_title_normal = " + R.mipmap.quec_tab3_title_normal + ",,quec_tab3_title_select = " + R.mipmap.quec_tab3_title_select + ",")
    }

    private fun setNormalIcon(holder: BaseViewHolder, key: String?, resId: Int) {
        if (key.isNullOrBlank()) return
        // For example, a key "quec_tab1_title_normal.png" is not a URL, so ".png" is stripped and
        // "quec_tab1_title_normal" is looked up. URL keys first go through
        // FileUtils.getNameForUrl.
        val keyName = if (key.startsWith("http") || key.startsWith("https")) {
            FileUtils.getNameForUrl(key)
        } else {
            key
        }
        val id = ResUtils.getIdByName(if (keyName.endsWith(".png")) keyName.replace(".png", "") else keyName)
        if (id != defaultTitleRes) {
            val drawable = ResUtils.getDrawable(id)
            if (drawable != null) {
                holder.setImageDrawable(resId, drawable)
            }
        }
    }

    private fun setSelectedIcon(context: Context, holder: BaseViewHolder, key: String?) {
        if (key.isNullOrBlank()) return
        val keyName = if (key.startsWith("http") || key.startsWith("https")) {
            FileUtils.getNameForUrl(key)
        } else {
            key
        }
        val id = ResUtils.getIdByName(if (keyName.endsWith(".png")) keyName.replace(".png", "") else keyName)
        if (id != defaultTitleRes) {
            if (QuecOemAppConfig.getBusiness().isUseDynamicTabIconColor()) {
                val drawable = ResUtils.getDrawable(id)
                if (drawable != null) {
                    holder.getView<ImageView>(R.id.ivICon).setImageBitmap(DrawableUtils.toTintedBitmap(drawable, context.resources.getColor(UiR.color.M0)))
                }
            } else {
                holder.getView<ImageView>(R.id.ivICon).setImageResource(id)
            }
        }
    }

    fun setBadgeCount(num: Int) {
        // A count of zero or less hides the badge, and the number itself is never shown.
        showBadge = num > 0
        notifyDataSetChanged()
    }

    fun setSelectIndex(index: Int) {
        // With three tabs, indices 3 and -1 are rejected. Selecting the current tab again is
        // logged and skipped without a redraw.
        if (index < 0 || index >= data.size || index == selectIndex) {
            Logger.e("set select index fail,index = $index,selectIndex = $selectIndex")
            return
        }
        selectIndex = index
        notifyDataSetChanged()
    }

    override fun setOnItemClick(v: View, position: Int) {
        // Selection is updated before the base click handling runs, so a click listener that calls
        // getSelectIndex already sees the new position.
        setSelectIndex(position)
        super.setOnItemClick(v, position)
    }

    fun getSelectIndex(): Int {
        return selectIndex
    }
}
