/*
 * Turns the OEM user-center configuration into the ordered rows of the personal-center menu.
 * getMenuItems emits an optional standalone third-voice row, then the function group (device,
 * message), then the other group (setting, feedback, about, help). getOtherMenuItems emits only
 * the other group. Within a group, a lookup helper resolves each config identifier to its
 * sub-model and unknown identifiers are dropped. The survivors get card backgrounds by position,
 * so the group forms one card. The configuration is re-read from QuecOemAppConfig on every call.
 */
package app.usercenter

import android.content.Context

import androidx.annotation.DrawableRes

import com.galrenex.business.personal.center.R
import com.galrenex.business.personal.center.model.QuecMyItemModel
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.oem.config.common.QuecUserCenterSubModel
import com.galrenex.oem.config.utils.QuecUserCenterConfigUtil

import icon.IconMapper

/**
 * 根据 OEM 用户中心配置生成个人中心菜单项
 */
object UserCenterMenu {

    /**
     * Example for size 3: index 0 gives card_top, 1 gives card_middle and 2 gives card_bottom; for
     * size 2 only top and bottom are used. The size 1 check must come first, or a single row would
     * match index 0 and get card_top.
     */
    @DrawableRes
    private fun getCardDrawable(index: Int, size: Int): Int {
        // 1. 只有 1 个（上下都是边界）
        if (size == 1) {
            return R.drawable.quec_personal_center_setting_bg
        }
        // 2. 有 2 个或更多
        return when (index) {
            // 第一个用顶部圆角
            0 -> {
                R.drawable.quec_personal_center_card_top
            }
            // 最后一个用底部圆角
            size - 1 -> {
                R.drawable.quec_personal_center_card_bottom
            }
            // 中间用中间样式
            else -> {
                R.drawable.quec_personal_center_card_middle
            }
        }
    }

    /**
     * Only the device and message identifiers map to sub-models; any other identifier returns
     * null, and the caller drops it.
     */
    private fun getFunctionItem(identifier: String): QuecUserCenterSubModel? {
        val function = QuecOemAppConfig.getUserCenter()
        if (identifier == "user_center_device") {
            return function.device
        }
        if (identifier == "user_center_message") {
            return function.message
        }
        return null
    }

    /**
     * Same lookup for the four other-group identifiers; it re-reads the config on each call, so
     * building a group reads it once per config entry.
     */
    private fun getOtherItem(identifier: String): QuecUserCenterSubModel? {
        val function = QuecOemAppConfig.getUserCenter()
        when (identifier) {
            "user_center_setting" -> {
                return function.setting
            }
            "user_center_feedback" -> {
                return function.feedback
            }
            "user_center_about" -> {
                return function.aboutMe
            }
            "user_center_help" -> {
                return function.help
            }
        }
        return null
    }

    fun getMenuItems(context: Context): List<QuecMyItemModel> {
        val items: MutableList<QuecMyItemModel> = ArrayList()
        val function = QuecOemAppConfig.getUserCenter()

        // 1. third voice
        val thirdVoice = function.thirdVoice
        // The third-voice row always uses the standalone setting_bg background and a fixed mipmap
        // icon, and passes null instead of a sub-model, unlike the grouped rows below.
        if (thirdVoice != null) {
            // third voice
            items.add(QuecMyItemModel(thirdVoice.identifier,
                QuecUserCenterConfigUtil.getServiceTitle(context, thirdVoice.title),
                R.mipmap.quec_personal_center_third_voice,
                R.drawable.quec_personal_center_setting_bg,
                2,
                12,
                null))
        }

        // 2. function (device message)
        val functions = function.function
        if (functions != null) {
            // 2. 找出所有有效的子 item
            val validSubItems: MutableList<QuecUserCenterSubModel> = ArrayList()
            // Positions are counted over valid entries only. Example: configs [user_center_device,
            // something_else, user_center_message] yield two rows, card_top then card_bottom.
            // Duplicate identifiers produce duplicate rows.
            for (item in functions.configs) {
                val sub = getFunctionItem(item.identifier)
                if (sub != null) {
                    validSubItems.add(sub)
                }
            }
            // 3. 如果有有效子 item，才添加整个组
            if (!validSubItems.isEmpty()) {
                val total = validSubItems.size

                // 4. 遍历子 item，添加二级 item
                for (i in 0 until total) {
                    val subItem = validSubItems[i]
                    // The row takes its identifier and title from the resolved sub-model, not from
                    // the config entry; only the first row of the group passes 12 in that
                    // argument, and the rest pass 0.
                    val model = QuecMyItemModel(subItem.identifier,
                        QuecUserCenterConfigUtil.getServiceTitle(context, subItem.title),
                        IconMapper.getIcon(subItem.identifier),
                        getCardDrawable(i, total),
                        1,
                        if (i == 0) 12 else 0,
                        subItem)
                    items.add(model)
                }
            }
        }

        // 3. other (about help setting feedback)
        val others = function.other
        // Built the same way as the function group but resolved through getOtherItem, so its
        // positions restart at 0 and its background sequence is independent.
        if (others != null) {
            val validSubItems: MutableList<QuecUserCenterSubModel> = ArrayList()
            for (item in others.configs) {
                val sub = getOtherItem(item.identifier)
                if (sub != null) {
                    validSubItems.add(sub)
                }
            }
            if (!validSubItems.isEmpty()) {
                val total = validSubItems.size
                for (i in 0 until total) {
                    val subItem = validSubItems[i]
                    val model = QuecMyItemModel(subItem.identifier,
                        QuecUserCenterConfigUtil.getServiceTitle(context, subItem.title),
                        IconMapper.getIcon(subItem.identifier),
                        getCardDrawable(i, total),
                        1,
                        if (i == 0) 12 else 0,
                        subItem)
                    items.add(model)
                }
            }
        }
        return items
    }

    /**
     * Repeats the other-group block of getMenuItems, so for the same config it returns the same
     * rows that getMenuItems appends last.
     */
    fun getOtherMenuItems(context: Context): List<QuecMyItemModel> {
        val items: MutableList<QuecMyItemModel> = ArrayList()
        val function = QuecOemAppConfig.getUserCenter()

        // other (about help setting feedback)
        val others = function.other
        if (others != null) {
            val validSubItems: MutableList<QuecUserCenterSubModel> = ArrayList()
            for (item in others.configs) {
                val sub = getOtherItem(item.identifier)
                if (sub != null) {
                    validSubItems.add(sub)
                }
            }
            if (!validSubItems.isEmpty()) {
                val total = validSubItems.size
                for (i in 0 until total) {
                    val subItem = validSubItems[i]
                    val model = QuecMyItemModel(subItem.identifier,
                        QuecUserCenterConfigUtil.getServiceTitle(context, subItem.title),
                        IconMapper.getIcon(subItem.identifier),
                        getCardDrawable(i, total),
                        1,
                        if (i == 0) 12 else 0,
                        subItem)
                    items.add(model)
                }
            }
        }
        // Empty when other is null or none of its identifiers resolve.
        return items
    }
}
