package storage

import preference.PreferenceStore

/**
 * Text storage of the data-tracking records, kept in their own preference store.
 */
class StoreBackend {
    private val store = PreferenceStore.getInstance("quec_data_tracking")

    fun read(key: String): String = store.getString(key, "")

    fun write(key: String, value: String) {
        store.putString(key, value)
    }
}
