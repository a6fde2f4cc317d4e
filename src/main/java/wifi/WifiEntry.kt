package wifi

import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig

/**
 * A network of a device's Wi-Fi list: the network, whether the phone is on it now, and the
 * password last used for it ("" when none was saved).
 */
data class WifiEntry(
    var wifiInfo: WifiConfig,
    var isCurrent: Boolean = false,
    var password: String = "",
)
