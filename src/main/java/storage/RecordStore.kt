/*
 * Stores the whole record list as one Gson JSON string under a single key. Each save overwrites
 * the previous list.
 */
package storage

import com.galrenex.sdk.data.tracking.model.QuecDeviceData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the cached device-control records across restarts, as JSON in the backend.
 */
class RecordStore(private val backend: StoreBackend) {
    private val gson = Gson()

    fun load(): List<QuecDeviceData> {
        val json = backend.read(KEY)
        // The backend reads "" when nothing has been saved yet, and that case answers an empty
        // list.
        if (json.isEmpty()) return emptyList()
        // The TypeToken carries the element type, so Gson builds QuecDeviceData objects rather
        // than plain maps.
        return gson.fromJson(json, object : TypeToken<List<QuecDeviceData>>() {}.type)
    }

    fun save(records: List<QuecDeviceData>) {
        backend.write(KEY, gson.toJson(records))
    }

    private companion object {
        private const val KEY = "device_records"
    }
}
