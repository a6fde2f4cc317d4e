package tsl

import org.json.JSONArray

/** Turns the cloud's published TSL array into the caller's items. */
abstract class TslConverter<T> {
    abstract fun parse(objectJson: JSONArray): List<T>

    fun convert(array: JSONArray): List<T> = parse(array)
}
