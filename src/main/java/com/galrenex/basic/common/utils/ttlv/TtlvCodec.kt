/*
 * Builds and reads the packet and item layout described below, and holds no state. packet() wraps
 * a body in a header carrying the length and the checksum, and DecodeTools checks that same header
 * through checksum(), HEAD and HEADER_SIZE. writeItems and readItems convert TTLVData lists to
 * payload bytes and back, recursing into nested items. crypt applies AES/CBC for both TtlvEncoder
 * and DecodeTools.
 */
package com.galrenex.basic.common.utils.ttlv

import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The device protocol's byte layout.
 *
 * Packet: 0xAA 0xAA, length (2 bytes: the bytes after the checksum), checksum (1 byte: sum of the
 * bytes after it), packet id (2), command (2), payload. With a key set, the payload is AES/CBC
 * encrypted. Payload item: header (2 bytes: id << 3 | type), then by type: 0/1 nothing (false /
 * true); 2 a number (1 byte: sign << 7 | decimals << 3 | length - 1, then the magnitude); 3 and 5
 * a length (2) and bytes; 4 a count (2) and nested items.
 */
internal object TtlvCodec {
    const val HEAD = 0xAA
    /**
     * Two HEAD bytes, two length bytes and the checksum, so the packet id starts at index 5.
     */
    const val HEADER_SIZE = 5

    fun packet(packetId: Int, cmd: Int, payload: ByteArray): ByteArray {
        // The body is packet id, command and payload, the part that length and checksum cover.
        // ByteBuffer writes big-endian, so id 3, command 0x13 and a 2-byte payload give AA AA 00
        // 06, the checksum, 00 03 00 13 and the payload: 11 bytes.
        val body = ByteBuffer.allocate(4 + payload.size)
        body.putShort(packetId.toShort()).putShort(cmd.toShort()).put(payload)
        val bodyBytes = body.array()
        val out = ByteBuffer.allocate(HEADER_SIZE + bodyBytes.size)
        out.put(HEAD.toByte()).put(HEAD.toByte()).putShort(bodyBytes.size.toShort())
        out.put(checksum(bodyBytes, 0, bodyBytes.size).toByte()).put(bodyBytes)
        return out.array()
    }

    fun checksum(data: ByteArray, from: Int, length: Int): Int {
        var sum = 0
        // Sums the bytes as unsigned values, modulo 256. For example, 0x01 and 0xFF sum to 0x100
        // and give 0.
        for (i in from until from + length) sum += data[i].toInt() and 0xFF
        return sum and 0xFF
    }

    fun writeItems(items: List<TTLVData<*>>?): ByteArray {
        val out = ByteArrayOutputStream()
        // A null list gives an empty payload.
        items?.forEach { writeItem(out, it) }
        return out.toByteArray()
    }

    private fun writeItem(out: ByteArrayOutputStream, item: TTLVData<*>) {
        var type = item.type
        val value = item.data
        if (type == 0 || type == 1) {
            // A Boolean value picks type 0 or 1, overriding the item's own; any other value keeps
            // it. These types carry no value bytes.
            if (value is Boolean) type = if (value) 1 else 0
            writeShort(out, (item.id shl 3) or type)
            return
        }
        // For example, id 5 with type 2 gives header 0x002A.
        writeShort(out, (item.id shl 3) or type)
        when (type) {
            2 -> writeNumber(out, value)
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val list = (value as? List<TTLVData<*>>) ?: emptyList()
                writeShort(out, list.size)
                list.forEach { writeItem(out, it) }
            }
            else -> {
                // Covers type 3, type 5 and any other type: byte arrays go as they are, null as
                // length 0, and anything else as its UTF-8 text.
                val bytes = when (value) {
                    is ByteArray -> value
                    null -> ByteArray(0)
                    else -> value.toString().toByteArray(Charsets.UTF_8)
                }
                writeShort(out, bytes.size)
                out.write(bytes)
            }
        }
    }

    private fun writeNumber(out: ByteArrayOutputStream, value: Any?) {
        var decimals = 0
        var magnitude: Long
        when (value) {
            is Double, is Float -> {
                // Going through the decimal text keeps 12.5 as 125 with one decimal;
                // stripTrailingZeros drops zero digits.
                var bd = BigDecimal(value.toString()).stripTrailingZeros()
                // stripTrailingZeros can leave a negative scale, e.g. 1000.0 becomes 1E+3;
                // resetting to scale 0 keeps decimals non-negative.
                if (bd.scale() < 0) bd = bd.setScale(0)
                // The decimals field has 4 bits, so it holds at most 15.
                decimals = bd.scale().coerceAtMost(15)
                magnitude = bd.movePointRight(decimals).toLong()
            }
            is Number -> magnitude = value.toLong()
            is Boolean -> magnitude = if (value) 1 else 0
            is String -> magnitude = value.toLongOrNull() ?: 0
            else -> magnitude = 0
        }
        val negative = magnitude < 0
        if (negative) magnitude = -magnitude
        var length = 1
        // Uses the fewest bytes, 1 to 8, for the magnitude; e.g. 300 = 0x012C needs 2.
        while (length < 8 && (magnitude ushr (8 * length)) != 0L) length++
        out.write(((if (negative) 1 else 0) shl 7) or (decimals shl 3) or (length - 1))
        for (i in length - 1 downTo 0) out.write(((magnitude ushr (8 * i)) and 0xFF).toInt())
    }

    /**
     * Writes the low 16 bits, high byte first.
     */
    private fun writeShort(out: ByteArrayOutputStream, value: Int) {
        out.write((value shr 8) and 0xFF)
        out.write(value and 0xFF)
    }

    fun readItems(data: ByteArray, from: Int = 0, to: Int = data.size): MutableList<TTLVData<*>> {
        val reader = Reader(data, from, to)
        val items = mutableListOf<TTLVData<*>>()
        // Reads items until the end offset; an item cut short throws IllegalArgumentException.
        while (reader.pos < to) items.add(reader.item())
        return items
    }

    private class Reader(val data: ByteArray, var pos: Int, val end: Int) {
        fun u8(): Int {
            if (pos >= end) throw IllegalArgumentException("ttlv: truncated at $pos")
            return data[pos++].toInt() and 0xFF
        }

        /**
         * Kotlin evaluates the left operand first, so the first byte read is the high one.
         */
        fun u16(): Int = (u8() shl 8) or u8()

        fun item(): TTLVData<*> {
            val header = u16()
            val id = header shr 3
            val type = header and 0x07
            return when (type) {
                0 -> TTLVData(id, type, false)
                1 -> TTLVData(id, type, true)
                2 -> TTLVData(id, type, number())
                4 -> {
                    val count = u16()
                    // The count is a number of items, not bytes; each nested item is read
                    // recursively from the same position.
                    TTLVData(id, type, MutableList(count) { item() })
                }
                else -> {
                    val length = u16()
                    if (pos + length > end) throw IllegalArgumentException("ttlv: truncated bytes at $pos")
                    val bytes = data.copyOfRange(pos, pos + length)
                    pos += length
                    TTLVData(id, type, bytes)
                }
            }
        }

        fun number(): Any {
            val head = u8()
            val negative = head and 0x80 != 0
            val decimals = (head shr 3) and 0x0F
            val length = (head and 0x07) + 1
            var magnitude = 0L
            repeat(length) { magnitude = (magnitude shl 8) or u8().toLong() }
            if (negative) magnitude = -magnitude
            // Whole numbers come back as Long and others as Double; e.g. head 0x08 followed by
            // 0x7D gives 12.5.
            return if (decimals == 0) magnitude else BigDecimal.valueOf(magnitude, decimals).toDouble()
        }
    }

    /** AES/CBC of the payload; null when the key or iv cannot be used. */
    fun crypt(mode: Int, key: ByteArray?, iv: String?, data: ByteArray): ByteArray? {
        // AES accepts keys of 16, 24 or 32 bytes only.
        if (key == null || iv.isNullOrEmpty() || key.size !in intArrayOf(16, 24, 32)) return null
        // The iv is the UTF-8 text, cut or zero-padded to the 16-byte AES block.
        val ivBytes = iv.toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(ivBytes))
        // When decrypting, doFinal throws on bad padding or on input that is not a whole number of
        // blocks; that exception reaches the caller.
        return cipher.doFinal(data)
    }
}
