/*
 * Reasons a configuration can fail, as passed to ConfigCallback.onResult.
 */
package smartconfig

enum class ConfigError {
    COMMON,
    CONNECT_FAIL,
    DEVICE_ALREADY_VERIFIED,
    DEVICE_NOT_FOUND,
    DEVICE_NOT_VERIFY,
    WIFI_SSID_NOT_SET
}
