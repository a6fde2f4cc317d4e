package api

/**
 * Temperature unit of the weather shown for a family.
 */
enum class TempUnit(val value: String) {
    METRIC("metric"),
    IMPERIAL("imperial");

    companion object {
        /** The unit stored as value; METRIC for an unknown or missing value. */
        @JvmStatic
        fun fromValue(value: String?): TempUnit = values().firstOrNull { it.value == value } ?: METRIC
    }
}
