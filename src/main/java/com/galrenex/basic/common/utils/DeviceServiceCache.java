/*
 * Stores cached answers as strings in the shared PreferenceStore, one entry per key built from a
 * fixed prefix and the ids joined by underscores. A read uses the same key form as the matching
 * write, so both must change together.
 */
package com.galrenex.basic.common.utils;

import android.content.Context;

import preference.PreferenceStore;

/**
 * The offline cache of the device service: a product's TSL answer by product key, and a
 * device's business attributes answer by user and device; and the device list's last first page
 * of each list (user, family, common-used, room) as JSON, where an empty string clears a slot.
 */
public final class DeviceServiceCache {

    private DeviceServiceCache() {
    }

    public static String loadTsl(String productKey) {
        // Returns null when no TSL was saved for the product key.
        return PreferenceStore.getInstance().getString("tsl_" + productKey, null);
    }

    public static void saveTsl(String productKey, String json) {
        PreferenceStore.getInstance().putString("tsl_" + productKey, json);
    }

    /**
     * A value is found only when all five parts match those used when saving, including gatewayDk
     * and name.
     */
    public static String loadBusinessAttributes(String uid, String pk, String dk, String gatewayDk, String name) {
        return PreferenceStore.getInstance().getString(attributesKey(uid, pk, dk, gatewayDk, name), null);
    }

    public static void saveBusinessAttributes(String uid, String pk, String dk, String gatewayDk, String name, String json) {
        PreferenceStore.getInstance().putString(attributesKey(uid, pk, dk, gatewayDk, name), json);
    }

    /**
     * Parts are joined with "_", so uid "u1", pk "p", dk "d", gatewayDk "g" and name "n" give
     * "business_attributes_u1_p_d_g_n".
     */
    private static String attributesKey(String uid, String pk, String dk, String gatewayDk, String name) {
        return "business_attributes_" + uid + "_" + pk + "_" + dk + "_" + gatewayDk + "_" + name;
    }

    /**
     * The Context parameter is not used; the store is reached through its singleton.
     */
    public static void saveDeviceList(Context context, String uid, String json) {
        PreferenceStore.getInstance().putString("device_list_" + uid, json);
    }

    public static void saveFamilyDeviceList(Context context, String uid, String fid, String json) {
        PreferenceStore.getInstance().putString("family_device_list_" + uid + "_" + fid, json);
    }

    public static void saveCommonUsedDeviceList(Context context, String uid, String fid, String json) {
        PreferenceStore.getInstance().putString("common_device_list_" + uid + "_" + fid, json);
    }

    public static void saveFamilyRoomDeviceList(Context context, String uid, String fid, String frid, String json) {
        PreferenceStore.getInstance().putString("room_device_list_" + uid + "_" + fid + "_" + frid, json);
    }

    /**
     * Device-list reads return "" rather than null when nothing is cached.
     */
    public static String getDeviceListCache(String uid) {
        return PreferenceStore.getInstance().getString("device_list_" + uid, "");
    }

    public static String getFamilyDeviceCache(String uid, String fid) {
        return PreferenceStore.getInstance().getString("family_device_list_" + uid + "_" + fid, "");
    }

    public static String getCommonUsedDeviceCache(String uid, String fid) {
        return PreferenceStore.getInstance().getString("common_device_list_" + uid + "_" + fid, "");
    }

    /**
     * The key "room_device_list_" + uid + "_" + fid + "_" + frid matches the one written by
     * saveFamilyRoomDeviceList.
     */
    public static String getFamilyRoomDeviceCache(String uid, String fid, String frid) {
        return PreferenceStore.getInstance().getString("room_device_list_" + uid + "_" + fid + "_" + frid, "");
    }
}
