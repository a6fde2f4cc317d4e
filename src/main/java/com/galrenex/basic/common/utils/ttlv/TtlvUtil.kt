/*
 * Reads values out of TTLV items by id and renders commands as log text. Lookups take the first
 * item whose id matches and cast its data to the caller's type, giving null when nothing matches.
 * The string helpers decode that data as UTF-8 bytes. Logging walks the payload list recursively:
 * type 4 items are read as nested lists, type 3 byte data is printed as text, other byte data as
 * hex, and anything else through its string form.
 */
package com.galrenex.basic.common.utils.ttlv

import app.log.Logger as AppLog
import com.galrenex.basic.common.utils.HexUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import java.util.Locale

object TtlvUtil {

    fun getStringValue(data: List<TTLVData<*>>?, id: Int): String? {
        return getValueById<ByteArray>(data, id)?.toString(Charsets.UTF_8)
    }

    fun getStringFromData(data: TTLVData<*>?, id: Int): String? {
        return getNestedValue<ByteArray>(data, id)?.toString(Charsets.UTF_8)
    }

    fun <T : Any> getValueById(data: List<TTLVData<*>>?, id: Int): T? {
        return try {
            // T is not reified, so as? T checks nothing here. Data of another type is returned as
            // is and only fails where the caller uses it as T, outside this try.
            data?.firstOrNull { it.id == id }?.data as? T
        } catch (e: Exception) {
            AppLog.e("QuecTtlvUtils", e)
            null
        }
    }

    fun <T : Any> getNestedValue(data: TTLVData<*>?, id: Int): T? {
        // Only a list payload is searched, one level deep; any other data, or null, gives null.
        return when (val nestedData = data?.data) {
            is List<*> -> {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (nestedData as List<TTLVData<*>>)
                        .firstOrNull { it.id == id }
                        ?.data as? T
                } catch (e: Exception) {
                    AppLog.e("QuecTtlvUtils", e)
                    null
                }
            }

            else -> null
        }
    }

    fun toLogString(data: QuecTtlvCommandModel?): String {
        if (data == null) return ""
        return StringBuilder().apply {
            // Packet 7 with cmd 0x13 gives "[7] cmd: 0x0013 ,data: [" followed by the items and
            // "]".
            append("[${data.packetID}] cmd: ${formatCommand(data.cmd)} ,data: ")
            appendDataList(this, data.payloads)
        }.toString()
    }

    fun formatCommand(cmd: Int): String {
        // Four upper-case hex digits, zero-padded: 20 becomes 0x0014. Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "0x%04X", cmd)
    }

    fun appendDataList(builder: StringBuilder, dataList: List<TTLVData<*>>?) {
        builder.append("[")
        // An exception from a malformed item, e.g. a type 4 item whose data is not a list, is
        // logged and ends the walk. The closing bracket is still appended.
        try {
            dataList?.forEach { ttlvData ->
                val dataValue = ttlvData.data
                when {
                    // type 4 holds nested TTLV items
                    ttlvData.type == 4 -> {
                        // Writes the item's header; the recursive call then adds the children
                        // inside their own brackets.
                        builder.appendNestedData(ttlvData)
                        @Suppress("UNCHECKED_CAST")
                        appendDataList(builder, dataValue as List<TTLVData<*>>)
                    }

                    dataValue is ByteArray -> {
                        // type 3 bytes are printed as text, others as hex
                        if (ttlvData.type == 3) {
                            builder.append("id: ${ttlvData.id} ,type: ${ttlvData.type} ,data: ${dataValue.toString(Charsets.UTF_8)}  ")
                        } else {
                            builder.append("id: ${ttlvData.id} ,type: ${ttlvData.type} ,data: ${HexUtils.bytesToHexString(dataValue)}  ")
                        }
                    }

                    else -> {
                        builder.append(" id: ${ttlvData.id} ,type: ${ttlvData.type} ,data: $dataValue;")
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.e("QuecTtlvUtil", e)
        }
        builder.append("]")
    }


    private fun StringBuilder.appendNestedData(ttlvData: TTLVData<*>) {
        append(" id: ${ttlvData.id} ,type: ${ttlvData.type}")
        append(", data: ")
    }
}
