package com.galrenex.basic.common.utils;

import preference.PreferenceStore;

/**
 * The offline cache of the device service: a product's TSL answer by product key, and a
 * device's business attributes answer by user and device.
 */
public final class FamilyGroupRepository {

    private FamilyGroupRepository() {
    }

    public static String loadTsl(String productKey) {
        return PreferenceStore.getInstance().getString("tsl_" + productKey, null);
    }

    public static void saveTsl(String productKey, String json) {
        PreferenceStore.getInstance().putString("tsl_" + productKey, json);
    }

    public static String loadBusinessAttributes(String uid, String pk, String dk, String gatewayDk, String name) {
        return PreferenceStore.getInstance().getString(attributesKey(uid, pk, dk, gatewayDk, name), null);
    }

    public static void saveBusinessAttributes(String uid, String pk, String dk, String gatewayDk, String name, String json) {
        PreferenceStore.getInstance().putString(attributesKey(uid, pk, dk, gatewayDk, name), json);
    }

    private static String attributesKey(String uid, String pk, String dk, String gatewayDk, String name) {
        return "business_attributes_" + uid + "_" + pk + "_" + dk + "_" + gatewayDk + "_" + name;
    }
}
