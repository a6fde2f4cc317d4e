/*
 * Declares the command channel to one device. Commands travel as QuecTtlvCommandModel objects,
 * either with a callback or as suspend calls that return a model. writeRaw and the two transparent
 * methods send data outside that command form. Connection, encryption key and IV, heartbeat, login
 * and enabled state are all set through the same interface.
 */
package device.command

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData

interface DeviceCommander
{
    // Takes a QuecSimpleCallBack, while sendModelCallback below takes a callback typed with the
    // answering QuecTtlvCommandModel.
    fun sendModel(data: QuecTtlvCommandModel, callback: QuecSimpleCallBack);

    // The callback gets the device's answer (matched by packet id).
    fun sendModelCallback(data: QuecTtlvCommandModel, callback: QuecCallback<QuecTtlvCommandModel>)

    suspend fun sendCommand(data: QuecTtlvCommandModel) : QuecTtlvCommandModel

    // payloads defaults to an empty list, so a command with no TTLV fields needs only cmd; the two
    // callback forms below take a nullable list instead.
    suspend fun sendData(cmd: Int, payloads: List<TTLVData<*>> = emptyList()) : QuecTtlvCommandModel

    fun sendDataCallback(cmd: Int, payloads: List<TTLVData<*>>?, callback: QuecCallback<QuecTtlvCommandModel>);

    fun sendDataWithResult(cmd: Int, payloads: List<TTLVData<*>>?, callback: QuecSimpleCallBack);

    fun setEncryptInfo(key: ByteArray?, iv: String?);

    // simpleCallBack defaults to null, so a caller may switch the heartbeat without asking for a
    // result.
    fun setHearthBeatStatus(isOpen: Boolean, simpleCallBack: QuecSimpleCallBack? = null);

    fun restoreHearthBeatStatus()

    suspend fun writeRaw(data: ByteArray)

    fun isConnected(): Boolean;

    suspend fun establishConnect();

    suspend fun disconnect();

    suspend fun release()

    fun getDeviceId(): String

    suspend fun sendTransparent(data: QuecTtlvTransparentModel)

    suspend fun sendTransparentData(data: ByteArray)

    suspend fun sendDataWithoutResponse(data: QuecTtlvCommandModel)

    fun setLoggedIn(loggedIn: Boolean)

    fun setEnabled(enable: Boolean)
}
