/*
 * Maps the device's current locale to a language tag, formats strings with a fixed US locale, and
 * reads the current process name. Once refreshCachedLocale has stored a locale, getCurrentLocale
 * returns it; until then it reads the first system locale on every call. getLanguageTag builds its
 * tag from that result.
 */
package com.galrenex.basic.common.utils

import android.app.Application
import android.content.res.Resources
import android.os.Build
import androidx.core.os.ConfigurationCompat
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale
import app.log.Logger

/** Formats with this string as the format, like LocaleUtils.formatLocale. */
fun String.formatLocale(vararg args: Any): String = LocaleUtils.formatLocale(this, *args)

object LocaleUtils {
    private var cachedLocale: Locale? = null

    @JvmStatic
    fun formatLocale(format: String, vararg args: Any): String {
        // Locale.US keeps number formatting the same whatever the device language, so "%.1f" of
        // 1.5 gives "1.5" and never "1,5".
        return String.format(Locale.US, format, *args)
    }


    // 拉美国家列表
    private val LATIN_AMERICA_COUNTRIES = listOf(
        "AR", "BO", "CL", "CO", "CR", "CU", "DO",
        "EC", "SV", "GT", "HN", "MX", "NI", "PA",
        "PY", "PE", "PR", "UY", "VE"
    )

    /**
     * 获取当前语言标签
     */
    fun getLanguageTag(): String {

        val locale = getCurrentLocale()
        val language = locale?.language
        // A missing locale falls back to country "US", and the null language below then yields
        // "EN".
        val country = locale?.country ?: "US"

        if (language == null) {
            Logger.error("language is null!")
            return "EN"
        }

        // Example: Spanish with country "mx" is uppercased to MX, found in the Latin America list,
        // and gives "es-419"; Spanish from ES stays "es".
        return when (language) {
            "en" -> "EN"// 英语
            "iw" -> "he" // 希伯来语（特殊映射）
            "in" -> "id" // 印尼 (特殊映射)
            "hi" -> "hi-IN"
            "es" -> if (country.uppercase(Locale.ENGLISH) in LATIN_AMERICA_COUNTRIES) "$language-419" else language // 西班牙文 - 检查是否来自拉美国家
            "pt" -> if ("BR" == country) "$language-$country" else language // 葡萄牙文 - 仅巴西需要区分
            "zh" -> { // 中文 - 区分简体和繁体
                when {
                    // The Traditional script check runs first; otherwise HK, MO or TW mean
                    // Traditional, and any other Chinese locale gives "CN".
                    locale?.script == "Hant" -> {
                        "zh-Hant"
                    }
                    country in listOf("HK", "MO", "TW") -> "zh-Hant"
                    else -> "CN"
                }
            }
            else -> language // 其他语言直接返回语言代码
        }
    }

    fun getCurrentLocale(): Locale? {
        return cachedLocale ?: ConfigurationCompat.getLocales(Resources.getSystem()
            .configuration)[0]
    }

    fun getProcessName(): String {
        try {
            // On API 28 and later the platform call is used; older versions read
            // /proc/self/cmdline, where the name ends at the first NUL character.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName() ?: String()
            } else {
                val inputStream = FileInputStream(File("/proc/self/cmdline"))
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)
                    .use { it.readLine() }?.substringBefore('\u0000') ?: String()
            }
        } catch (e: Exception) {
            // Any read failure yields an empty string instead of throwing.
            Logger.error("getProcessName error: ${e.message}")
            e.printStackTrace()
            return String()
        }
    }

    fun refreshCachedLocale() {
        cachedLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
    }

}
