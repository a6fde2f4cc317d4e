package config

/**
 * IoT SDK settings: debug turns on detailed channel logs.
 */
object SdkConfig {
    var debug = false
}
