/*
 * Decides whether gesture navigation is reported by checking a framework resource flag, then a
 * system property override, then Secure and Global settings. A navigation bar must be reported
 * before any setting is read. After that, the first setting that decides returns early, and true
 * is the fallback when none does.
 */
package com.galrenex.business.panel.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

object NavModeUtils {
    private fun hasNavigationBarFromConfig(context: Context): Boolean {
        val resources = context.resources
        // A missing resource id (0) counts as no navigation bar.
        val resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasNavBar = resourceId > 0 && resources.getBoolean(resourceId)

        // SystemProperties is reached through reflection. Any failure keeps the resource answer,
        // and values other than 1 or 0 leave it unchanged.
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = getMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String

            when (navBarOverride) {
                "1" -> hasNavBar = false
                "0" -> hasNavBar = true
            }
        } catch (_: Exception) {
        }

        return hasNavBar
    }

    /*
        是否支持手势导航
        1、首先判断是否有底部导航栏，没有的话返回false

        2、如果是Android 10(API 29)及以上
           检查Secure设置"navigation_mode"项，值为0时返回true。

        3、检查一系列手势和导航相关的设置项，任一项（Global或Secure）值为1时返回false
            * `force_fsg_nav_bar`: 强制全面屏手势导航
            * `navigationbar_is_min`: 导航栏最小化
            * `navigation_gesture_on`: 手势导航开关
            * `navigationbar_hide_bar_enabled`: 隐藏导航栏
            * `swipe_up_to_switch_apps`: 上滑切换应用
            * `system_navigation_keys_enabled`: 系统导航按键
            * `navigationbar_visible`: 导航栏可见性
     */
    fun isGestureNavigationEnabled(context: Context): Boolean {
        if (!hasNavigationBarFromConfig(context)) {
            return false
        }

        // navigation_mode is read only on API 29 and above. A value of 0 returns true at once,
        // while other values or a missing setting fall through to the key checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val navigationMode =
                    Settings.Secure.getInt(context.contentResolver, "navigation_mode")
                if (navigationMode == 0) {
                    return true
                }
            } catch (_: Settings.SettingNotFoundException) {
            }
        }

        val settingKeys = listOf(
            "force_fsg_nav_bar",
            "navigationbar_is_min",
            "navigation_gesture_on",
            "navigationbar_hide_bar_enabled",
            "swipe_up_to_switch_apps",
            "system_navigation_keys_enabled",
            "navigationbar_visible"
        )

        // Keys are tried in list order. Secure is consulted only when the Global read throws, so a
        // Global value other than 1 never reaches Secure. Any value of 1 returns false.
        for (key in settingKeys) {
            try {
                val globalValue = Settings.Global.getInt(context.contentResolver, key)
                if (globalValue == 1) {
                    return false
                }
            } catch (_: Exception) {
                try {
                    val secureValue = Settings.Secure.getInt(context.contentResolver, key)
                    if (secureValue == 1) {
                        return false
                    }
                } catch (_: Exception) {
                }
            }
        }

        // These two reads only log and do not change the result.
        try {
            val globalSettings = Settings.Global.getString(context.contentResolver, null)
            Log.d("NavModeUtils", "Global settings: $globalSettings")
        } catch (_: Exception) {
        }

        try {
            val secureSettings = Settings.Secure.getString(context.contentResolver, null)
            Log.d("NavModeUtils", "Secure settings: $secureSettings")
        } catch (_: Exception) {
        }

        return true
    }
}
