/*
 * Turns a pairing failure code and the scene it happened in into a DeviceFailInfo that carries the
 * code, one localized tip and an ordered list of localized guide steps. buildFailInfo first tests
 * two scene-specific cases and then falls back to one table shared by every scene, so a scene
 * changes the result only for the codes it tests explicitly. All text is resolved from string
 * resources at call time and nothing is cached, so each call uses the resources current for that
 * context. The object holds no mutable state, and failCodes is a fixed read-only set kept
 * alongside the mapping.
 */
package com.galrenex.business.smart.config.device.fail

import android.content.Context
import com.galrenex.business.smart.config.R

object DeviceFailMapper {

    @JvmField
    val failCodes = setOf(
        304,
        306,
        314,
        313,
        317,
        326,
        303,
        307,
        310,
        311,
        320,
        321
    )

    /**
     * code echoes the input; the manual not-found case writes -1 literally, which equals its
     * input. guideStrategies keeps the order written in the matching branch. It has one to four
     * entries for mapped codes and is empty for any code that reaches the else branch.
     */
    data class DeviceFailInfo(
        val code: Int,
        val appFailTip: String,
        val guideStrategies: List<String>
    )

    /**
     * Only PURE_BLE and MANUAL are tested in buildFailInfo, and each only for particular codes.
     * DEFAULT, and any other code in those two scenes, goes straight to the shared table.
     */
    enum class FailScene {
        DEFAULT,
        PURE_BLE,
        MANUAL
    }

    @JvmStatic
    fun buildFailInfo(context: Context, code: Int, scene: FailScene): DeviceFailInfo {
        // The elvis covers a context whose application context is null; strings are then looked up
        // on the context that was passed in.
        val appContext = context.applicationContext ?: context
        // Looked up before any branch because the else fallback and eight table entries reuse it.
        // The MANUAL and PURE_BLE returns never use it.
        val defaultFailTip = appContext.getString(R.string.quec_smart_config_fail_tip_default)

        // Must run before the shared table, which has no entry for -1; without it the code would
        // reach else and get the default tip with no guides. Example: (MANUAL, -1) gives the
        // device-not-found tip and three guides. (DEFAULT, -1) or (PURE_BLE, -1) gives the default
        // tip and an empty list, and (MANUAL, 303) goes to the shared 303 entry.
        if (scene == FailScene.MANUAL && code == -1) {
            val failTip = appContext.getString(R.string.quec_smart_config_fail_tip_device_not_found)
            val guides = listOf(
                appContext.getString(R.string.quec_smart_config_fail_guide_device_power_on),
                appContext.getString(R.string.quec_smart_config_fail_guide_close_to_device),
                appContext.getString(R.string.quec_smart_config_fail_guide_manual_reset_back)
            )
            return DeviceFailInfo(-1, failTip, guides)
        }

        // This when has no else, so any PURE_BLE code other than 303 and 307 falls through to the
        // shared table below. Example: (PURE_BLE, 307) returns the _pure auth tip with the four
        // BLE guides, whereas (DEFAULT, 307) returns the default tip with the four wifi and router
        // guides.
        if (scene == FailScene.PURE_BLE) {
            when (code) {
                // Guides match the shared 303 entry exactly and only the tip resource differs, so
                // a guide change for 303 has to be made in both places.
                303 -> return DeviceFailInfo(
                    303,
                    appContext.getString(R.string.quec_smart_config_fail_tip_ble_connect_pure),
                    listOf(
                        appContext.getString(R.string.quec_smart_config_fail_guide_ble_enable),
                        appContext.getString(R.string.quec_smart_config_fail_guide_phone_close),
                        appContext.getString(R.string.quec_smart_config_fail_guide_ble_disconnect_other),
                        appContext.getString(R.string.quec_smart_config_fail_guide_device_pairing_state)
                    )
                )

                307 -> return DeviceFailInfo(
                    307,
                    appContext.getString(R.string.quec_smart_config_fail_tip_ble_auth_pure),
                    listOf(
                        appContext.getString(R.string.quec_smart_config_fail_guide_ble_enable),
                        appContext.getString(R.string.quec_smart_config_fail_guide_phone_close),
                        appContext.getString(R.string.quec_smart_config_fail_guide_ble_disconnect_other),
                        appContext.getString(R.string.quec_smart_config_fail_guide_device_pairing_state)
                    )
                )
            }
        }

        // Shared table for every scene. Eight codes (304, 306, 307, 310, 311, 314, 320, 321)
        // return the default tip with the same four guides. 313 and 317 share the wifi_not_found
        // tip with those same guides. These ten branches differ only in the code they echo and
        // must be edited together to stay identical.
        return when (code) {
            303 -> DeviceFailInfo(
                303,
                appContext.getString(R.string.quec_smart_config_fail_tip_ble_connect),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_ble_enable),
                    appContext.getString(R.string.quec_smart_config_fail_guide_phone_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_ble_disconnect_other),
                    appContext.getString(R.string.quec_smart_config_fail_guide_device_pairing_state)
                )
            )

            304 -> DeviceFailInfo(
                304,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            306 -> DeviceFailInfo(
                306,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            307 -> DeviceFailInfo(
                307,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            310 -> DeviceFailInfo(
                310,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            311 -> DeviceFailInfo(
                311,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            312 -> DeviceFailInfo(
                312,
                appContext.getString(R.string.quec_smart_config_fail_tip_device_bound),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_unbind_first)
                )
            )

            313 -> DeviceFailInfo(
                313,
                appContext.getString(R.string.quec_smart_config_fail_tip_wifi_not_found),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            314 -> DeviceFailInfo(
                314,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            315 -> DeviceFailInfo(
                315,
                appContext.getString(R.string.quec_smart_config_fail_tip_wifi_beacon_lost),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_mac_filter),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_restart_later)
                )
            )

            // 316 is one of three entries with a single guide, together with 312 and 326. Guide
            // counts in this table range from one to four, so callers must not assume a fixed
            // length.
            316 -> DeviceFailInfo(
                316,
                appContext.getString(R.string.quec_smart_config_fail_tip_wifi_pwd_error),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct)
                )
            )

            317 -> DeviceFailInfo(
                317,
                appContext.getString(R.string.quec_smart_config_fail_tip_wifi_not_found),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            318 -> DeviceFailInfo(
                318,
                appContext.getString(R.string.quec_smart_config_fail_tip_wifi_auth_fail),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_mac_filter),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_restart_2_3)
                )
            )

            319 -> DeviceFailInfo(
                319,
                appContext.getString(R.string.quec_smart_config_fail_tip_wifi_dhcp_fail),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_dhcp),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_restart_2_3_wave),
                    appContext.getString(R.string.quec_smart_config_fail_guide_close_other_wifi)
                )
            )

            320 -> DeviceFailInfo(
                320,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            321 -> DeviceFailInfo(
                321,
                defaultFailTip,
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_correct),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_close),
                    appContext.getString(R.string.quec_smart_config_fail_guide_wifi_2_4g),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_encrypt_check)
                )
            )

            322 -> DeviceFailInfo(
                322,
                appContext.getString(R.string.quec_smart_config_fail_tip_ap_full),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_kick_devices),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_restart)
                )
            )

            323 -> DeviceFailInfo(
                323,
                appContext.getString(R.string.quec_smart_config_fail_tip_ap_blacklist),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_blocklist),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_whitelist)
                )
            )

            324 -> DeviceFailInfo(
                324,
                appContext.getString(R.string.quec_smart_config_fail_tip_router_no_internet),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_check_broadband),
                    appContext.getString(R.string.quec_smart_config_fail_guide_test_same_wifi),
                    appContext.getString(R.string.quec_smart_config_fail_guide_router_restart_2_3_wave)
                )
            )

            // Codes without a branch reach else, such as 305, 309 or 325, and any negative value
            // outside the manual -1 case. There the input code is kept with the default tip and an
            // empty guide list.
            326 -> DeviceFailInfo(
                326,
                appContext.getString(R.string.quec_smart_config_fail_tip_device_refuse),
                listOf(
                    appContext.getString(R.string.quec_smart_config_fail_guide_device_pairing_state)
                )
            )

            else -> DeviceFailInfo(code, defaultFailTip, emptyList())
        }
    }
}
