package themetype

/**
 * Home page themes; value is what the cloud and the local store keep.
 */
enum class ThemeType(val value: String) {
    SIMPLE_1("simple_1"),
    SIMPLE_2("simple_2"),
    WEATHER_THEME("weather");

    companion object {
        /** The theme stored as value; SIMPLE_1 for an unknown or missing value. */
        @JvmStatic
        fun fromValue(value: String?): ThemeType = values().firstOrNull { it.value == value } ?: SIMPLE_1
    }
}
