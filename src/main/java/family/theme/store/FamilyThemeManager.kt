/*
 * Keeps one theme per family and per current uid in the key-value store named mmkv_family_theme,
 * and can confirm a choice with the server before saving it. A save posts a QuecThemeChangeEvent
 * on the EventBus only when the stored value changes. A read falls back to a default that depends
 * on the weather flag. Cleanup drops keys of families no longer listed, and a lazily created
 * singleton gives every caller one shared instance.
 */
package family.theme.store

import themetype.ThemeType
import response.EmptyResponse
import org.greenrobot.eventbus.EventBus
import preference.PreferenceStore
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.family.theme.api.event.QuecThemeChangeEvent
import com.tencent.mmkv.MMKV
import family.ApiService

class FamilyThemeManager private constructor() {

    private fun openKvStore(): PreferenceStore {
        return PreferenceStore.getInstance("mmkv_family_theme")
    }

    /**
     * The uid is read from the default store on every access, so a changed uid applies to the next
     * call. A missing uid becomes an empty string, which gives keys such as
     * home_page_config_f1__theme.
     */
    private val uid: String
        /**
         * 获取 uid，作为存储区分维度
         * @return String
         */
        get() = PreferenceStore.getDefault().getString("uid", "") ?: ""

    /**
     * 设置主题，结果成功后保存到本地
     */
    fun setThemeWithCallback(fid: String, themeType: ThemeType, callback: QuecCallback<EmptyResponse>) {
        // The local copy is written only when the server reports success, and the callback runs
        // afterwards in both cases, so by the time a success result arrives the value is already
        // stored.
        ApiService.setWeatherTheme(fid, themeType.value) { result ->
            if (result.isSuccess) {
                saveTheme(fid, themeType)
            }
            callback.onResult(result)
        }
    }

    /**
     * 保存家庭主题
     */
    fun saveTheme(fid: String, themeType: ThemeType): Boolean {
        val uid = this.uid
        val kvStore = openKvStore()
        // For fid f1 and uid u9 the key is home_page_config_f1_u9_theme, and the other methods
        // rebuild this same pattern.
        val key = "home_page_config_" + fid + "_" + uid + "_theme"
        // With no stored value the previous theme counts as SIMPLE_1, so a first save of SIMPLE_1
        // posts no event and returns false.
        val last: String = kvStore.getString(key, ThemeType.SIMPLE_1.value) ?: ThemeType.SIMPLE_1.value
        openKvStore().putString(key, themeType.value)
        if (themeType.value != last) {
            EventBus.getDefault().post(QuecThemeChangeEvent(fid, themeType))
            return true
        }
        return false
    }

    /**
     * 获取主题类型
     */
    fun getThemeType(fid: String, weatherEnabled: Boolean): ThemeType {
        val uid = this.uid
        val kvStore = openKvStore()
        val key = "home_page_config_" + fid + "_" + uid + "_theme"
        // When nothing is stored, the result is WEATHER_THEME if weather is enabled and SIMPLE_1
        // otherwise.
        val defTheme = if (weatherEnabled) ThemeType.WEATHER_THEME.value else ThemeType.SIMPLE_1.value
        val value = kvStore.getString(key, defTheme) ?: defTheme
        return ThemeType.fromValue(value)
    }

    /**
     * 清除指定家庭的主题配置
     */
    fun removeTheme(fid: String) {
        val uid = this.uid
        val kvStore = openKvStore()
        val key = "home_page_config_" + fid + "_" + uid + "_theme"
        kvStore.remove(key)
    }

    /**
     * 清除所有主题配置
     */
    fun clearAll() {
        val kvStore = PreferenceStore.getDefault()
        kvStore.clear("mmkv_family_theme")
    }

    /**
     * 清理已删除家庭的主题
     */
    fun cleanInvalidThemes(validFids: List<String>) {
        // Only keys of the current uid end with this suffix, so themes saved under other uids are
        // left alone.
        val suffix = "_" + this.uid + "_theme"

        // 1. 将有效家庭ID转为 Set
        val validFidSet = validFids.toHashSet()

        // 2. 获取对应名称的 MMKV 实例
        val mmkv = PreferenceStore.getInstance("mmkv_family_theme")

        // 3. 获取该 ID 下所有的 Key
        val allKeys = mmkv.allKeys() ?: return

        for (key in allKeys) {
            // 以前缀开头且以后缀结尾
            if (key.startsWith("home_page_config_") && key.endsWith(suffix)) {
                // 提取 ID
                val startIndex = "home_page_config_".length
                // For home_page_config_f1_u9_theme the suffix _u9_theme has length 9, so endIndex
                // is 28 - 9 = 19, and the substring from 17 to 19 is f1.
                val endIndex = key.length - suffix.length
                val fid = key.substring(startIndex, endIndex)

                // 4. 只有当 ID 非空且不在合法集合中时才删除
                if (fid.isNotEmpty() && !validFidSet.contains(fid)) {
                    mmkv.remove(key)
                }
            }
        }
    }

    companion object {
        @Volatile
        private var instance: FamilyThemeManager? = null

        // 双重检查加锁的单例
        fun getInstance(): FamilyThemeManager {
            // Reading the volatile field once outside the lock skips synchronization after the
            // instance exists. The second check inside the lock stops two threads from each
            // creating an instance.
            val inst = instance
            if (inst == null) {
                synchronized(this) {
                    var created = instance
                    if (created == null) {
                        created = FamilyThemeManager()
                        instance = created
                    }
                    return created
                }
            }
            return inst
        }
    }
}
