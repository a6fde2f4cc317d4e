/*
 * Builds log text for TTLV packets and reads values out of TTLV lists by id. describePacket and
 * describeCommand write a "[packetID] cmd: 0x.... ,data: " header, then pass the payloads to
 * appendPayloads, which calls itself for nested lists. findDataById and getDataValue do the
 * lookups: the first searches a flat list, the second searches the list held inside one compound
 * entry. getStringFromList and getString build on those lookups and decode the found byte array as
 * text.
 */
package app.ble

import com.galrenex.basic.common.utils.HexUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import app.log.Logger
import java.util.Locale

/**
 * TTLV 协议工具类
 */
object TtlvUtils {

    private const val TAG = "QuecTtlvUtils"

    /**
     * 从 TTLV 列表中按 ID 查找数据，返回指定类型。
     */
    fun <T> findDataById(list: List<TTLVData<*>>?, id: Int): T? {
        // The first entry whose id matches wins, so duplicate ids after it are ignored. A matching
        // entry with null data also returns null. T is erased, so the cast is not checked here,
        // and callers must ask for the type the entry actually holds.
        if (list == null) return null
        return try {
            val value = list.firstOrNull { it.id == id }?.data ?: return null
            @Suppress("UNCHECKED_CAST")
            value as T
        } catch (e: Exception) {
            Logger.e(TAG, e)
            null
        }
    }

    /**
     * 格式化 cmd 为 4 位十六进制字符串。
     */
    fun formatHex(cmd: Int): String = String.format(Locale.US, "0x%04X", cmd)

    /**
     * 短整型 cmd 转十六进制字符串。
     */
    fun toHexString(cmd: Short): String = formatHex(cmd.toInt())

    /**
     * 生成数据包日志文本（short 版本）。
     */
    fun describePacket(packetID: Short, cmd: Short, payloads: List<TTLVData<*>>?): String {
        // A null payload list yields an empty string, with no header at all. describeCommand, by
        // contrast, still writes the header when its model has no payloads.
        if (payloads == null) return ""
        val sb = StringBuilder()
        sb.append("[").append(packetID)
            .append("] cmd: ").append(toHexString(cmd))
            .append(" ,data: ")
        appendPayloads(sb, payloads)
        return sb.toString()
    }

    /**
     * TTLV 命令模型的日志文本。
     */
    fun describeCommand(model: QuecTtlvCommandModel?): String {
        if (model == null) return ""
        val sb = StringBuilder()
        sb.append("[").append(model.packetID)
            .append("] cmd: ").append(formatHex(model.cmd))
            .append(" ,data: ")
        appendPayloads(sb, model.payloads)
        return sb.toString()
    }

    /**
     * 追加 payload 列表日志。
     */
    fun appendPayloads(builder: StringBuilder, payloads: List<TTLVData<*>>?) {
        // The closing bracket is appended after the try block, so brackets stay balanced even if
        // one payload throws partway through.
        builder.append("[")
        try {
            payloads?.forEach { payload ->
                val data = payload.data
                val type = payload.type
                // 4：嵌套的 TTLV 列表
                if (type == 4) {
                    builder.append(" id: ").append(payload.id)
                        .append(" ,type: ").append(payload.type)
                        .append(", data: ")
                    @Suppress("UNCHECKED_CAST")
                    appendPayloads(builder, payload.data as? List<TTLVData<*>>)
                } else if (data is ByteArray) {
                    // 3：按字符串输出
                    if (type == 3) {
                        builder.append("id: ").append(payload.id)
                            .append(" ,type: ").append(payload.type)
                            .append(" ,data: ").append(String(data))
                            .append("  ")
                    } else {
                        builder.append("id: ").append(payload.id)
                            .append(" ,type: ").append(payload.type)
                            .append(" ,data: ").append(HexUtils.bytesToHexString(data))
                            .append("  ")
                    }
                } else {
                    // For any other data, toString output is used and the entry ends with ";"
                    // instead of two spaces.
                    builder.append(" id: ").append(payload.id)
                        .append(" ,type: ").append(payload.type)
                        .append(" ,data: ").append(payload.data)
                        .append(";")
                }
            }
        } catch (e: Exception) {
            Logger.e("QuecTtlvUtil", e)
        }
        builder.append("]")
    }

    /**
     * 从 TTLV 列表中按 ID 获取 String 值。
     */
    fun getStringFromList(list: List<TTLVData<*>>?, id: Int): String? {
        // A missing id and null data both give null. Bytes are decoded with the default charset.
        val bytes: ByteArray? = findDataById(list, id)
        return if (bytes != null) String(bytes) else null
    }

    /**
     * 从复合 TTLV 数据中按 ID 获取值（data 为列表时内部遍历）。
     */
    fun <T> getDataValue(ttlvData: TTLVData<*>?, targetId: Int): T? {
        val data = ttlvData?.data ?: return null
        // Only one level is searched. If the entry's data is not a list, the result is null, even
        // when the entry itself carries a value.
        if (data !is List<*>) return null
        return try {
            @Suppress("UNCHECKED_CAST")
            val list = data as List<TTLVData<*>>
            val value = list.firstOrNull { it.id == targetId }?.data ?: return null
            @Suppress("UNCHECKED_CAST")
            value as T
        } catch (e: Exception) {
            Logger.e(TAG, e)
            null
        }
    }

    /**
     * 从复合 TTLV 数据中按 ID 获取 String 值。
     */
    fun getString(ttlvData: TTLVData<*>?, id: Int): String? {
        val bytes: ByteArray? = getDataValue(ttlvData, id)
        return if (bytes != null) String(bytes) else null
    }
}
