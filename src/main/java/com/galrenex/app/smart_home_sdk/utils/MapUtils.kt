package com.galrenex.app.smart_home_sdk.utils

object MapUtils {

    /**
     * Puts the value under the key unless it is null, so optional parameters are left out.
     */
    fun <K, V> putIfNotNull(map: MutableMap<K, V>, key: K, value: V?) {
        if (value != null) {
            map[key] = value
        }
    }
}
