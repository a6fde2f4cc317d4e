/*
 * Reads and writes single permission flags in a code kept as an eight-digit uppercase hex string.
 * The string is turned into a big-endian Int, one bit is tested, set or cleared, and the result is
 * formatted back into hex. Bit 0 holds location and bit 1 holds ride data.
 */
package app.permission.bits

import android.text.TextUtils
import com.galrenex.basic.common.utils.HexUtils
import java.nio.ByteOrder

object PermissionBits {


    /**
     * Null or empty input starts from a fixed default code, not from zero. Example: "0000000A"
     * with bit 0 and flag true gives 0x0B, which is formatted as "0000000B".
     */
    private fun setPermissionBit(permCode: String?, bitIndex: Int, flag: Boolean): String {
        var tempPermCode = permCode
        if (tempPermCode.isNullOrEmpty()) {
            tempPermCode = "FFFFFFFF"
        }
        val bytes = HexUtils.hexStringToBytes(tempPermCode)!!
        val permCodeInt = bytesToInt(bytes)
        val newPermCode = if (flag) {
            permCodeInt or (1 shl bitIndex) // 打开指定权限位
        } else {
            permCodeInt and (1 shl bitIndex).inv() // 关闭指定权限位
        }
        // %08X pads to eight uppercase digits, and an Int never needs more, so the output always
        // has this shape.
        tempPermCode = String.format("%08X", newPermCode)
        return tempPermCode
    }


    private fun isPermissionBitSet(permCode: String?, bitIndex: Int): Boolean {
        // Unlike setPermissionBit, empty input here means no bit is set, not the default code.
        if (TextUtils.isEmpty(permCode)) {
            return false
        }
        val bytes = HexUtils.hexStringToBytes(permCode)!!
        val permCodeInt = bytesToInt(bytes)

        // 判断 permCodeInt 的第 bitIndex 位是否为 1
        return permCodeInt and (1 shl bitIndex) != 0
    }


    /**
     * Each byte is masked to 0..255 and shifted in, and with more than four bytes the earliest
     * ones are shifted out of the Int. Example: bytes 01 02 give 0x0102 = 258 in big-endian order
     * and 0x0201 = 513 in little-endian order.
     */
    private fun bytesToInt(bytes: ByteArray, byteOrders: ByteOrder = ByteOrder.BIG_ENDIAN): Int {
        var result = 0
        if (byteOrders == ByteOrder.BIG_ENDIAN) {
            for (b in bytes) {
                result = (result shl 8) or (b.toInt() and 0xFF)
            }
        } else {
            for (i in bytes.indices.reversed()) {
                result = (result shl 8) or (bytes[i].toInt() and 0xFF)
            }
        }
        return result
    }

    fun withRideBit(permCode: String?, isRideData: Boolean): String {
        return setPermissionBit(permCode, 1, isRideData)
    }

    fun withLocationBit(permCode: String?, isLocation: Boolean): String {
        return setPermissionBit(permCode, 0, isLocation)
    }

    fun hasLocationBit(permCode: String?): Boolean {
        return isPermissionBitSet(permCode, 0)
    }

    fun hasRideBit(permCode: String?): Boolean {
        return isPermissionBitSet(permCode, 1)
    }
}
