/*
 * Declares a file transfer to a device: sendFiles takes BleFileInfo entries, progress arrives as a
 * Double, and queryLength reports failure as a TransferError.
 */
package device.command

import app.ble.BleFileInfo

interface FileTransfer
{

    // 传输模式
    enum class TransferMode(val value: Int)
    {
        NORMAL(1),          // 普通传输
        FAST(2),            // 快速传输
        FAST_UNENCRYPTED(4) // 明文快速传输
    }

    suspend fun prepare()
    fun setProgressListener(listener: (progress: Double) -> Unit)
    fun queryLength(onSuccess: (length: Long) -> Unit, onFail: (error: TransferError) -> Unit)
    fun sendFiles(fileList: List<BleFileInfo>)
    fun setMode(mode: TransferMode)
    fun stop()
}
