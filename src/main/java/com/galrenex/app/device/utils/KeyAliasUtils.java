/*
 * Renames the productKey and deviceKey entries in maps and key strings to pk and dk.
 */
package com.galrenex.app.device.utils;

import java.util.Map;

public class KeyAliasUtils {

    /**
     * Changes the given map in place and returns that same map. Example: {productKey=A, x=1}
     * becomes {x=1, pk=A}. An existing pk or dk entry is overwritten, and entries with null values
     * are left as they are.
     */
    public static Map<String, String> shortenKeys(Map<String, String> map) {

        if (map.get("productKey") != null) {
            String productKey = map.get("productKey");
            map.remove("productKey");
            map.put("pk", productKey);
        }


        if (map.get("deviceKey") != null) {
            String deviceKey = map.get("deviceKey");
            map.remove("deviceKey");
            map.put("dk", deviceKey);
        }
        return map;
    }


    /**
     * Replaces every occurrence as a substring; for example, productKey_deviceKey becomes pk_dk.
     */
    public  static String shortenKey(String key) {
        String newKey = key;
        // 将 productKey、deviceKey 替换为简写 pk、dk
        if (key.contains("productKey")) {
            newKey = key.replace("productKey", "pk");
        }
        if (key.contains("deviceKey")) {
            newKey = newKey.replace("deviceKey", "dk");
        }

        return newKey;
    }
}
