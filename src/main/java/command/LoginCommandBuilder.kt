package command

import android.util.Base64
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The login: payload 1 is the HMAC-SHA256 of the device's random under the device key (Base64);
 * a shared device also sends its share code (2) and permission code (3).
 */
object LoginCommandBuilder {
    fun build(key: String, random: String): QuecTtlvCommandModel = QuecTtlvCommandModel().apply {
        cmd = BleCommands.LOGIN
        payloads = listOf(TTLVData<Any>(1, 3, sign(key, random)))
    }

    fun buildShared(key: String, random: String, shareCode: String, permCode: String): QuecTtlvCommandModel =
        QuecTtlvCommandModel().apply {
            cmd = BleCommands.LOGIN
            payloads = listOf(
                TTLVData<Any>(1, 3, sign(key, random)),
                TTLVData<Any>(2, 3, shareCode.toByteArray(Charsets.UTF_8)),
                TTLVData<Any>(3, 3, permCode.toByteArray(Charsets.UTF_8))
            )
        }

    private fun sign(key: String, random: String): ByteArray {
        val secret = Base64.decode(key, Base64.DEFAULT)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(if (secret.isEmpty()) ByteArray(1) else secret, "HmacSHA256"))
        return mac.doFinal(random.toByteArray(Charsets.UTF_8))
    }
}
