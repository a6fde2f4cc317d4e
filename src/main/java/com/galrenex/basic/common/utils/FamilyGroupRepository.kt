package com.galrenex.basic.common.utils

import android.content.Context
import preference.PreferenceStore

/**
 * The device list's cache: the last first page of each list as JSON, kept per user (and family,
 * room) in the "quec_device_list_cache" preference store. An empty string clears a slot.
 */
object FamilyGroupRepository {
    private const val STORE = "quec_device_list_cache"

    private fun store() = PreferenceStore.getStore(STORE)

    @JvmStatic
    fun saveDeviceList(context: Context, uid: String, json: String) = store().putString("device_$uid", json)

    @JvmStatic
    fun saveFamilyDeviceList(context: Context, uid: String, fid: String, json: String) =
        store().putString("family_${uid}_$fid", json)

    @JvmStatic
    fun saveCommonUsedDeviceList(context: Context, uid: String, fid: String, json: String) =
        store().putString("common_${uid}_$fid", json)

    @JvmStatic
    fun saveFamilyRoomDeviceList(context: Context, uid: String, fid: String, frid: String?, json: String) =
        store().putString("room_${uid}_${fid}_$frid", json)

    @JvmStatic
    fun getDeviceListCache(uid: String): String? = store().getString("device_$uid", "")

    @JvmStatic
    fun getFamilyDeviceCache(uid: String, fid: String): String? = store().getString("family_${uid}_$fid", "")

    @JvmStatic
    fun getCommonUsedDeviceCache(uid: String, fid: String): String? = store().getString("common_${uid}_$fid", "")

    @JvmStatic
    fun getFamilyRoomDeviceCache(uid: String, fid: String, frid: String?): String? =
        store().getString("room_${uid}_${fid}_$frid", "")
}
