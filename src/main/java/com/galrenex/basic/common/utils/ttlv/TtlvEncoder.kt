package com.galrenex.basic.common.utils.ttlv

import com.galrenex.basic.common.utils.ttlv.model.EncodeResult
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher

/**
 * Encodes commands into packets (see TtlvCodec), encrypting the payload once a key and iv are set
 * and refresh() was called.
 */
class TtlvEncoder {
    private var key: ByteArray? = null
    private var iv: String? = null
    private var encrypt = false
    private val packetIds = AtomicInteger(1)

    fun setKey(key: ByteArray?) {
        this.key = key
    }

    fun setIv(iv: String?) {
        this.iv = iv
    }

    /** Takes the key and iv set last into use. */
    fun refresh() {
        encrypt = key != null && !iv.isNullOrEmpty()
    }

    /** Back to plain packets. */
    fun clear() {
        key = null
        iv = null
        encrypt = false
    }

    fun getEncryptAesKey(): ByteArray = key ?: ByteArray(0)

    fun getEncryptAesIV(): String = iv ?: ""

    /** The next packet id, 2..65534. */
    @Synchronized
    fun nextPacketId(): Int {
        var id = packetIds.incrementAndGet()
        if (id >= 65535) {
            packetIds.set(2)
            id = packetIds.incrementAndGet()
        }
        return id
    }

    fun encode(model: QuecTtlvCommandModel): EncodeResult = encodeCommand(model, false)

    fun encode(model: QuecTtlvCommandModel, keepPacketId: Boolean): EncodeResult = encodeCommand(model, keepPacketId)

    /** With keepPacketId the model's packet id is used, else a new one is given to it. */
    fun encodeCommand(model: QuecTtlvCommandModel, keepPacketId: Boolean): EncodeResult {
        if (!keepPacketId) model.packetID = nextPacketId()
        val payload = seal(TtlvCodec.writeItems(model.payloads))
        return EncodeResult(model.packetID.toShort(), model.cmd.toShort(), TtlvCodec.packet(model.packetID, model.cmd, payload))
    }

    fun encodeTransparent(model: QuecTtlvTransparentModel): EncodeResult {
        model.packetID = nextPacketId()
        val payload = seal(model.payloads ?: ByteArray(0))
        return EncodeResult(model.packetID.toShort(), model.cmd.toShort(), TtlvCodec.packet(model.packetID, model.cmd, payload))
    }

    private fun seal(payload: ByteArray): ByteArray =
        if (encrypt) TtlvCodec.crypt(Cipher.ENCRYPT_MODE, key, iv, payload) ?: payload else payload
}
