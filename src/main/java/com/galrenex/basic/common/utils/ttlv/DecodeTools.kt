/*
 * Turns received bytes back into command or transparent models. packetSlice gathers chunks in a
 * buffer they share, cuts out each whole packet while holding the buffer's lock, and parses the
 * packets after releasing it. decode parses one packet and reports failures through its callback.
 * Both paths go through parse, which checks header, length and checksum, decrypts the payload when
 * enabled, and reads TTLV items through TtlvCodec. A key and iv take effect only when init() runs
 * after setKey and setIv.
 */
package com.galrenex.basic.common.utils.ttlv

import com.galrenex.basic.common.utils.HexUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel
import decode.CommandCallback
import decode.OnReceiveCallback
import java.io.ByteArrayOutputStream
import javax.crypto.Cipher

/**
 * Decodes packets (see TtlvCodec): whole ones, or from a stream of chunks (BLE notifications),
 * decrypting the payload once a key and iv are set and init() was called.
 */
class DecodeTools {
    private var key: ByteArray? = null
    private var iv: String? = null
    /**
     * Only init() sets this flag, so the setters alone never switch decryption on.
     */
    private var decrypt = false
    /**
     * Holds the bytes of an unfinished packet between packetSlice calls. Access is guarded by
     * synchronizing on the buffer itself.
     */
    private val buffer = ByteArrayOutputStream()

    fun setKey(key: ByteArray?) {
        this.key = key
    }

    fun setIv(iv: String?) {
        this.iv = iv
    }

    /** Takes the key and iv set last into use. */
    fun init() {
        // Needs both a key and a non-empty iv; if either is missing, payloads stay as received.
        decrypt = key != null && !iv.isNullOrEmpty()
    }

    /** Back to plain packets. */
    fun reset() {
        // The chunk buffer is left as it is; clearCache empties it.
        key = null
        iv = null
        decrypt = false
    }

    /** Drops a partly received packet. */
    fun clearCache() {
        synchronized(buffer) { buffer.reset() }
    }

    /** Adds a chunk and reports every packet it completes. */
    fun packetSlice(chunk: ByteArray?, callback: OnReceiveCallback) {
        if (chunk == null) return
        val packets = mutableListOf<ByteArray>()
        synchronized(buffer) {
            buffer.write(chunk)
            var data = buffer.toByteArray()
            var start = 0
            while (true) {
                // Skips ahead to two HEAD bytes in a row; bytes before a header are dropped when
                // the buffer is rewritten below.
                while (start + 1 < data.size && !(data[start].toInt() and 0xFF == TtlvCodec.HEAD && data[start + 1].toInt() and 0xFF == TtlvCodec.HEAD)) start++
                if (data.size - start < TtlvCodec.HEADER_SIZE) break
                val length = ((data[start + 2].toInt() and 0xFF) shl 8) or (data[start + 3].toInt() and 0xFF)
                if (data.size - start < TtlvCodec.HEADER_SIZE + length) break
                packets.add(data.copyOfRange(start, start + TtlvCodec.HEADER_SIZE + length))
                start += TtlvCodec.HEADER_SIZE + length
            }
            // Keeps only the unconsumed tail, so the next chunk continues it.
            buffer.reset()
            if (start < data.size) buffer.write(data, start, data.size - start)
            data = buffer.toByteArray()
            if (data.isNotEmpty()) callback.onProcessing(HexUtils.bytesToHexString(data))
        }
        // Parsing runs outside the lock. Packets that fail their checks or throw are skipped
        // without a callback.
        for (packet in packets) {
            val parsed = try { parse(packet) } catch (e: Exception) { null } ?: continue
            if (parsed is QuecTtlvTransparentModel) callback.onTransparent(parsed)
            else callback.onReceive(parsed as QuecTtlvCommandModel)
        }
    }

    /** Decodes one whole packet. */
    fun decode(packet: ByteArray?, callback: CommandCallback) {
        // A null packet, a packet that fails its checks, and a transparent packet each produce a
        // different error text.
        if (packet == null) {
            callback.onError("empty packet")
            return
        }
        try {
            when (val parsed = parse(packet)) {
                is QuecTtlvCommandModel -> callback.onCommandReceived(parsed)
                null -> callback.onError("bad packet")
                else -> callback.onError("transparent packet")
            }
        } catch (e: Exception) {
            // Failures from item reading or decryption arrive here and are reported by their
            // message.
            callback.onError(e.message ?: e.toString())
        }
    }

    /** A command model, a transparent model (command 35), or null for a packet that fails its checks. */
    fun parse(packet: ByteArray): Any? {
        // The 9 bytes are the header plus packet id and command, so the payload itself may be
        // empty.
        if (packet.size < TtlvCodec.HEADER_SIZE + 4) return null
        if (packet[0].toInt() and 0xFF != TtlvCodec.HEAD || packet[1].toInt() and 0xFF != TtlvCodec.HEAD) return null
        val length = ((packet[2].toInt() and 0xFF) shl 8) or (packet[3].toInt() and 0xFF)
        // The length field must cover the rest exactly; a packet with extra or missing bytes
        // fails.
        if (packet.size != TtlvCodec.HEADER_SIZE + length) return null
        if (TtlvCodec.checksum(packet, TtlvCodec.HEADER_SIZE, length) != packet[4].toInt() and 0xFF) return null
        val packetId = ((packet[5].toInt() and 0xFF) shl 8) or (packet[6].toInt() and 0xFF)
        val cmd = ((packet[7].toInt() and 0xFF) shl 8) or (packet[8].toInt() and 0xFF)
        var payload = packet.copyOfRange(9, packet.size)
        // An empty payload is not decrypted. If crypt rejects the key or iv, the raw payload is
        // kept; a failed decryption throws to the caller.
        if (decrypt && payload.isNotEmpty()) {
            payload = TtlvCodec.crypt(Cipher.DECRYPT_MODE, key, iv, payload) ?: payload
        }
        if (cmd == TRANSPARENT_CMD) {
            return QuecTtlvTransparentModel().also {
                it.cmd = cmd
                it.packetID = packetId
                it.payloads = payload
            }
        }
        return QuecTtlvCommandModel().also {
            it.cmd = cmd
            it.packetID = packetId
            // readItems throws on truncated item data.
            it.payloads = TtlvCodec.readItems(payload)
        }
    }

    companion object {
        const val TRANSPARENT_CMD = 35
    }
}
