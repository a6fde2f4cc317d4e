package app.ble

import com.galrenex.basic.common.utils.HexUtils

/**
 * A device found by a BLE scan. uuid is the MAC the connection uses; id and key are the product
 * and device keys. V2 devices advertise a "QUEC" record in their manufacturer data (see BleInfo);
 * V1 devices are known only by their name ("Q_<pk>_<dk>").
 */
class BleDevice(
    val name: String,
    val mac: String,
    val productKey: String,
    val deviceKey: String,
    val vendor: String,
    val deviceMode: DeviceMode,
    val scanRecord: ByteArray?,
    val capabilitiesBitmask: Int = 0,
    val isBound: Boolean = false,
    val isBindEnabled: Boolean = false
) {
    enum class DeviceMode { V1, V2, V3 }

    enum class ProtocolVersion { V1, V2 }

    /** The QUEC record of a V2 advertisement. */
    private val info: BleInfo?
        get() = scanRecord?.takeIf { deviceMode != DeviceMode.V1 && it.size > 2 }?.let { BleInfo.decode(it.copyOfRange(2, it.size)) }

    /** Devices known only by their name are reported without asking the cloud for binding information. */
    val isDirectReport: Boolean get() = deviceMode == DeviceMode.V1

    /** The endpoint type of the record (flags bits 9-11), as text. */
    val deviceType: String get() = (info?.endpointType ?: 0).toString()

    val endpointKey: String get() = deviceType

    /** The record's protocol version number. */
    val protocolType: Int get() = info?.version?.toInt() ?: 0

    val protocolVersion: ProtocolVersion get() = if (deviceMode == DeviceMode.V1) ProtocolVersion.V1 else ProtocolVersion.V2

    val uuid: String get() = mac
    val id: String get() = productKey
    val key: String get() = deviceKey
    val pk: String get() = productKey
    val dk: String get() = deviceKey
    val channelId: String get() = "${productKey}_$deviceKey"

    /** The name is not the generated "Q_<pk>_<dk>" one. */
    fun hasCustomName(): Boolean = name.isNotEmpty() && name != "Q_${productKey}_$deviceKey"

    override fun toString(): String =
        "BleDevice(name=$name, mac=$mac, pk=$productKey, dk=$deviceKey, mode=$deviceMode, record=${HexUtils.bytesToHexString(scanRecord)})"

    companion object {
        /** From the manufacturer data (company id 0x5551 first); null when it holds no QUEC record. */
        @JvmStatic
        fun fromAdvertisement(name: String?, mac: String?, manufacturerData: ByteArray?, customData: ByteArray?): BleDevice? {
            if (mac == null || manufacturerData == null || manufacturerData.size < 2 + 12) return null
            val info = BleInfo.decode(manufacturerData.copyOfRange(2, manufacturerData.size))
            if (info.tag.isEmpty() || info.pk.isEmpty()) return null
            return BleDevice(
                name.orEmpty(), mac, info.pk, info.dk, info.tag, DeviceMode.V2, manufacturerData,
                info.getCapabilities(), info.isBind, info.isEnableBind
            )
        }

        /** From a name "Q_<pk>_<dk>"; null for other names. */
        @JvmStatic
        fun fromName(name: String?, mac: String?, manufacturerData: ByteArray?): BleDevice? {
            if (name == null || mac == null) return null
            val parts = name.split("_")
            if (parts.size < 3 || parts[0] != "Q" || parts[1].isEmpty() || parts[2].isEmpty()) return null
            return BleDevice(name, mac, parts[1], parts.subList(2, parts.size).joinToString("_"), "QUEC", DeviceMode.V1, manufacturerData)
        }
    }
}
