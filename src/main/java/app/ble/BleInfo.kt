/*
 * Decodes a length-prefixed byte payload into tag, version, pk, dk, status and flags, and exposes
 * bits of status and flags as computed properties that re-mask the stored fields on every read.
 */
package app.ble

import app.log.Logger as AppLog
import com.galrenex.basic.common.utils.HexUtils

data class BleInfo(
    var tag: String,
    var version: Short,
    var pk: String,
    var dk: String,
    var status: Byte,
    var flags: Short
) {
    val isCloudDk: Boolean
        get() = isBitSet(flags, 12)

    /**
     * Status bits: 0-1 are bindStatus, 2 is Wi-Fi config, 3 is bind, 4 is bind enabled; for
     * example status 0x0D gives bindStatus 1, isWifiConfig true, isBind true and isEnableBind
     * false.
     */
    val isWifiConfig: Boolean
        get() = (status.toUInt().toInt() shr 2) and 1 == 1

    val isBind: Boolean
        get() = (status.toUInt().toInt() shr 3) and 1 == 1

    val isEnableBind: Boolean
        get() = (status.toUInt().toInt() shr 4) and 1 == 1

    val bindStatus: Int
        get() = (status.toUByte().toInt() and 0x03).toByte().toInt()

    val endpointType: Int
        get() {
            // Bits 9-11 of flags, so the result is 0..7; 7 is logged as an error but still
            // returned, for example flags 0x0E00 yields 7.
            val bits = (flags.toUInt().toInt() shr 9) and 0x07
            if (bits > 6) {
                AppLog.info("QuecBleInfo", "getEndpointType error: $bits")
            }
            return bits
        }

    fun getCapabilities(): Int {
        return flags.toUInt().toInt() and 0x07
    }

    /// Return the description of this value.
    override fun toString(): String {
        return "QuecBleInfo(tag=$tag, version=$version, pk=$pk, dk=$dk, status=" + status + ", flags=" + flags + ")"
    }

    fun describe(): String {
        return "tag: $tag, version: $version, pk: $pk, dk: $dk, endpoint: $endpointType, isClDk: $isCloudDk, bindStatus: $bindStatus ," +
                "status: $status, isWifiConfig: $isWifiConfig, isBind: $isBind, isEnableBind: $isEnableBind, capabilitiesBitmask: ${getCapabilities()}"
    }

    companion object Parser {
        private fun isBitSet(value: Short, bit: Int): Boolean {
            return (((value.toInt() ushr bit) and 1) == 1)
        }

        fun decode(data: ByteArray): BleInfo {
            // Payloads under 12 bytes, or whose lengths reach past the end and throw below, yield
            // an all-empty BleInfo.
            if (data.size < 12) {
                return BleInfo("", 0, "", "", 0, 0)
            }

            try {
                val tag = String(data.copyOfRange(0, 4))

                val version = combineBytes(data[4], data[5])

                // Example layout with pk length 3 and dk length 2: pk at 7-9, dk length at 10, dk
                // at 11-12, status at 13, and little-endian flags at 14-15, which needs 16 bytes.
                val pkLength = data[6].toInt()
                val pkData = data.copyOfRange(7, 7 + pkLength)
                val publicKey = String(pkData)

                val dkLength = data[7 + pkLength]
                val dkData = data.copyOfRange(8 + pkLength, 8 + pkLength + dkLength)
                var deviceKey = HexUtils.bytesToHexString(dkData)

                val status = data[8 + pkLength + dkLength]

                var flags: Short = 0
                // Flags stay 0, which turns off both dk rules, unless both flag bytes are present.
                if (data.size >= 11 + pkLength + dkLength) {
                    val highByte = data[10 + pkLength + dkLength]
                    val lowByte = data[9 + pkLength + dkLength]
                    flags = combineBytes(highByte, lowByte)
                }

                // flags -> 是否去掉dk末尾的0
                if (isBitSet(flags, 8) && deviceKey!!.substring(deviceKey.count() - 1) == "0") {
                    // Drops only the last hex character, not a whole byte.
                    deviceKey = deviceKey.substring(0, deviceKey.count() - 1)
                }

                // flags -> 是否大写dk
                if (isBitSet(flags, 12)) {
                    // This is the bit isCloudDk reads, so a decoded cloud dk is upper case.
                    deviceKey = deviceKey!!.uppercase()
                }

                return BleInfo(tag, version, publicKey, deviceKey!!, status, flags)
            } catch (e: Exception) {
                AppLog.info("QuecBleInfo", "decode fail: ${HexUtils.bytesToHexString(data)}")
                AppLog.info("QuecBleInfo", "error: ${e.message}")
                return BleInfo("", 0, "", "", 0, 0)
            }
        }

        private fun combineBytes(upper: Byte, lower: Byte): Short {
            val upperInt = upper.toInt()
            // Masking stops a negative low byte from sign-extending over the high byte; for
            // example 0x01 and 0xF0 give 0x01F0 = 496.
            val lowerInt = lower.toInt() and 0xff
            // Combine the bytes: upper * 256 + lower
            return ((upperInt shl 8) or lowerInt).toShort()
        }
    }
}
