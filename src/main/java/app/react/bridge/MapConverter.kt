/*
 * Converts a Kotlin map into a React Native ReadableMap by copying its entries into a Bundle and
 * passing that to Arguments.fromBundle. A null or empty map yields an empty map.
 */
package app.react.bridge

import android.os.Bundle
import app.log.Logger as AppLog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap

object MapConverter {
    fun toReadableMap(map: Map<String?, Any?>?): ReadableMap {
        if (map == null || map.isEmpty()) {
            return Arguments.createMap()
        }
        val bundle = Bundle()
        for ((key, value) in map) {
            // Only the six listed primitive and String types keep their type, so nested maps,
            // lists and other objects are missing from the result, with just a log line for each.
            when (value) {
                is Boolean -> bundle.putBoolean(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is String -> bundle.putString(key, value)
                // null and values printing as "null" become empty strings; other types are skipped
                else -> if (value == null || "null" == value.toString()) {
                    bundle.putString(key, "")
                } else {
                    AppLog.warn("not match it type!!!")
                }
            }
        }
        return Arguments.fromBundle(bundle)
    }
}
