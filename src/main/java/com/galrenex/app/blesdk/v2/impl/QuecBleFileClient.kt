/*
 * Sends one or more files to a BLE device over TTLV commands, one file after another. prepare
 * checks the files, hashes them with SHA-256, registers a command listener and sends the first
 * start command. The device's status packets, all routed through onReceiveData, then drive
 * sending, moving to the next file, finishing or failing. In normal mode startSend writes each
 * piece packet by packet and suspends on sendLockChannel until the device reports the offset to
 * continue from, while the other modes stream the whole file with a fixed delay between packets.
 * State is shared across the main thread, IO coroutines and reply callbacks through plain fields,
 * with isUploading as the stop flag both send loops check and reset clears.
 */
package com.galrenex.app.blesdk.v2.impl

import app.ble.BleFileInfo
import app.log.Logger
import app.ble.TtlvUtils
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.entity.QuecException
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.DurationFormatter
import com.galrenex.basic.common.utils.HexUtils
import com.galrenex.basic.common.utils.FileHashUtils
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import device.command.DeviceCommander
import device.command.FileTransfer
import device.command.FileTransfer.TransferMode
import device.command.TransferError
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import com.galrenex.basic.common.utils.FileUtils

/**
 * sendFiles, queryLength and setMode only store values, so they must be called before prepare,
 * which starts the transfer.
 */
internal class QuecBleFileClient(private val client: DeviceCommander) : FileTransfer {
    // file info
    private data class FileInfo(
        val info: BleFileInfo,
        var fileSize: Long = 0L,
        var file: File? = null,
        var sha: String = "",
    )

    // 文件列表
    private var fileList = listOf<FileInfo>()

    // 当前发送的文件序列号
    private var currentIndex = 0

    // 状态码监听
    private var disposable: QuecDisposable? = null

    // 数据包大小
    private var packetSize: Long = 400

    // 分片大小，由设备返回
    private var pieceSize: Long = 0

    /**
     * Set by prepare; sendFinish measures the whole run's elapsed time and throughput from it.
     */
    private var startTime = 0L
    /**
     * Set when a lock wait begins and only used to log how long that wait lasted.
     */
    private var lockTime = 0L

    // 文件总长度
    private var totalSize: Long = 1

    // 已发送长度
    private var sentBytes: Long = 0

    /**
     * Created without a buffer size, so it is a rendezvous channel: each offset that sendUnlock
     * sends stays suspended until acquireSendLock receives it.
     */
    private var sendLockChannel: Channel<Long>? = null

    // 正在传输，收到/上报 2(取消) 或 4(传输错误) 标记停止
    private var isUploading: Boolean = false

    // 成功回调
    private var successCallback: ((delay: Long) -> Unit)? = null

    // 进度监听
    private var progressListener: ((Double) -> Unit)? = null

    // 失败回调
    private var onFailCallback: ((TransferError) -> Unit)? = null

    //  当前传输模式
    private var sendMode: TransferMode = TransferMode.NORMAL

    // 每包数据发送延时，默认25
    private var delayTime: Long = 25

    /**
     * Sends the start command for fileList[currentIndex] with component name, file name, SHA-256
     * bytes, size, transfer mode, component type and target version; once the index is past the
     * end it only logs. The reply goes to onReceiveData, so a status carried in that reply is
     * handled like a device notification.
     */
    private fun sendCurrentFile() {
        if (currentIndex < fileList.size) {
            val current = fileList[currentIndex]
            // Strings go out as UTF-8 bytes and the hex SHA string as raw bytes; sendMode is read
            // here, so setMode must run before prepare to affect this file.
            val params = arrayOf(
                TTLVData(
                    1,
                    3,
                    current.info.componentName.toByteArray()
                ),
                TTLVData(
                    2,
                    3,
                    current.info.fileName.toByteArray()
                ),
                TTLVData(
                    3,
                    5,
                    HexUtils.hexStringToBytes(current.sha)
                ),
                TTLVData(4, 2, current.fileSize),
                TTLVData(11, 2, sendMode.value),
                TTLVData(
                    14,
                    2,
                    current.info.componentType.toLong()
                ),
                TTLVData(
                    16,
                    3,
                    current.info.targetVersion.toByteArray()
                )
            )
            // 发送文件下载开始指令
            client.sendDataCallback(28738, params.toList()) { result ->
                log("send start cmd ret: ${result.isSuccess}")
                if (result.isSuccess) {
                    // Assumes a successful result carries a QuecTtlvCommandModel; onReceiveData
                    // acts on it only when its cmd is 28739.
                    onReceiveData(result.data as QuecTtlvCommandModel)
                } else {
                    notifyError(result.code)
                }
            }
        } else {
            log("file send complete")
        }
    }



    /**
     * Suspends the normal-mode sender after a full piece until the device reports the offset to
     * resume from (status 8 through sendUnlock). A timeout closes the channel and rethrows, and a
     * negative offset throws IllegalStateException; both end startSend through its onFail handler.
     */
    private suspend fun acquireSendLock(): Long {
        // Allows one minute per started 60000 of pieceSize: pieceSize 4096 gives 0.068, rounded up
        // to 1, so 60000 ms; 120001 gives just over 2, rounded up to 3, so 180000 ms.
        val time = BigDecimal(pieceSize / 1000.0 / 60).setScale(0, RoundingMode.UP)
            .toLong() * 1000 * 60
        log("send lock start timeout: ${DurationFormatter.formatDuration(time)}")
        // The channel only exists from the first wait of a transfer onward, so a status 8 offset
        // arriving before that finds no channel in sendUnlock and is dropped.
        val channel = sendLockChannel ?: Channel<Long>().also {
            sendLockChannel = it
        }
        lockTime = System.currentTimeMillis()
        var receiveOffset = 0L
        try {
            withTimeout(time) {
                receiveOffset = channel.receive()
            }
        } catch (e: Exception) {
            log("send lock timeout")
            channel.close(e)
            throw e
        }
        log("send lock end, offset: $receiveOffset")
        // Negative values include the -1 that reset sends and the -1 sent for a status 8 without
        // an offset.
        if (receiveOffset < 0L) {
            throw IllegalStateException("receive offset error")
        }
        return receiveOffset
    }

    /**
     * Sends command 28739 with status 5 after the last file. A reply with status 6 leaves the run
     * open and reports nothing, so the outcome then depends on a later status notification; any
     * other reply status reports success with the valid time from id 9, or 10 when absent.
     */
    private fun sendFinish() {
        val params = arrayOf(
            TTLVData(5, 2, 5L)
        )
        client.sendDataCallback(28739, params.toList()) {
            if (it.isSuccess) {
                // Used only for the log line's throughput: 30000 bytes in 6000 ms logs 5000 B/s.
                val delay = System.currentTimeMillis() - startTime
                log("transport success,total ${totalSize}B ,use ${DurationFormatter.formatDuration(delay)} , ${(totalSize * 1000 / delay)} B/s")
                val list = (it.data as QuecTtlvCommandModel).payloads
                val status = TtlvUtils.findDataById(list, 5) as Long?
                if (status == 6L) {
                    log("wait device upgrading...")
                } else {
                    val validTime = TtlvUtils.findDataById(list, 9) as Long? ?: 10L
                    notifySuccess(validTime)
                }
            } else {
                notifyError(it.code)
            }
        }

    }

    /**
     * Resets state, removing the listener and releasing any lock wait, before invoking the success
     * callback on whatever thread delivered the reply.
     */
    private fun notifySuccess(delay: Long) {
        reset()
        successCallback?.invoke(delay)
    }

    private fun log(info: String) {
        Logger.debug("QuecBleFileClient", info)
    }

    /**
     * Both steps run on the main thread; the callback fires only while isUploading is true, so
     * once reset has cleared it, further failures in the same run are only logged.
     */
    private fun failSend(code: TransferError) {
        log("send fail, code: $code")
        ThreadUtils.runOnMainThread {
            if(isUploading)
                onFailCallback?.invoke(code)
            reset()
        }
    }

    /**
     * Hands an offset to a waiting acquireSendLock through a new coroutine, so callers on the
     * reply thread never suspend; with no channel yet, nothing is sent.
     */
    private fun sendUnlock(offset: Long) {
        if (lockTime > 0) {
            log("send unlock , use time: ${DurationFormatter.formatDuration(System.currentTimeMillis() - lockTime)}")
        } else {
            log("send unlock")
        }
        sendLockChannel?.let { channel ->
            QuecScope.safeLaunch {
                channel.send(offset)
            }
        }
    }

    /**
     * Maps a command error code: 100 becomes TIMEOUT, any other value COMMON.
     */
    private fun notifyError(code: Int) {
        val errorCode = if (code == 100) {
            TransferError.TIMEOUT
        } else {
            TransferError.COMMON
        }
        failSend(errorCode)
    }


    /**
     * Returns the client to idle: clears the stop flag seen by both send loops, unregisters the
     * command listener, and releases a lock wait with -1 so acquireSendLock throws instead of
     * waiting out its timeout.
     */
    private fun reset() {
        log("set stop")
        isUploading = false
        disposable?.remove()
        disposable = null
        // 解除其他操作锁阻塞
        sendUnlock(-1)
        // Cancelling wakes any waiting receiver and suspended sends; the next transfer makes a new channel.
        sendLockChannel?.cancel()
        sendLockChannel = null
    }

    /**
     * Assumes the commander is a QuecBleClient; any other DeviceCommander throws
     * ClassCastException where setEnabled is called.
     */
    private val bleClient get() = client as QuecBleClient

    /**
     * Handles device packets for command 28739. Each payload id 5 value selects a status branch
     * and id 8 updates packetSize; unless a branch clears replay, the packet is acknowledged with
     * command 28740 echoing its packetID and no payload.
     */
    private fun onReceiveData(data: QuecTtlvCommandModel) {
        log("onReceiveData: ${TtlvUtils.formatHex(data.cmd)}")
        when (data.cmd) {
            28739 -> {
                // Cleared for status 1 and status 8 outside normal mode, so those packets go
                // unacknowledged.
                var replay = true
                for (param in data.payloads) {
                    when (param.id) {
                        5 -> {
                            when (param.data) {
                                // Piece size comes from id 15; without it the whole current file
                                // counts as one piece, so startSend never waits on the lock for
                                // that file.
                                1L -> {
                                    // 升级就绪 允许下载
                                    pieceSize =
                                        TtlvUtils.findDataById(data.payloads, 15) as Long?
                                            ?: fileList[currentIndex].fileSize
                                    log("pieceSize: $pieceSize")
                                    if (sendMode == TransferMode.NORMAL) {
                                        startSend()
                                    } else {
                                        // Per-packet delay comes from id 12, default 25 ms; FAST
                                        // mode passes true to startFastSend.
                                        delayTime =
                                            TtlvUtils.findDataById(data.payloads, 12) as Long?
                                                ?: 25
                                        log("delayTime: $delayTime")
                                        startFastSend(sendMode == TransferMode.FAST)
                                        replay = false
                                    }
                                }

                                2L -> {
                                    // 取消升级
                                    failSend(TransferError.DEVICE_CANCELLED)
                                }

                                3L -> {
                                    // currentIndex only advances inside the delayed task, so
                                    // packets arriving during those 500 ms still refer to the file
                                    // just finished.
                                    bleClient.setEnabled(true)
                                    // 延迟500ms
                                    ThreadUtils.runOnMainThreadDelayed(500) {
                                        currentIndex++
                                        log("currentIndex: $currentIndex ,file count: ${fileList.size}")
                                        // 传输下一个文件
                                        if (currentIndex < fileList.size) {
                                            sendCurrentFile()
                                        } else {
                                            // 全部传输完成
                                            sendFinish()
                                        }
                                    }
                                }

                                4L -> {
                                    // 传输错误
                                    failSend(TransferError.DEVICE_FAIL)
                                }

                                6L -> {
                                    // 等待设备升级，无需重启
                                    log("wait device upgrade without restart")
                                }

                                // Only an id 13 value of exactly 0 counts as success; a missing
                                // value fails with DEVICE_FAIL.
                                7L -> {
                                    // 文件下载最终确认结果
                                    val result =
                                        TtlvUtils.findDataById(data.payloads, 13) as Long?
                                    if (result == 0L) {
                                        notifySuccess(0)
                                    } else {
                                        failSend(TransferError.DEVICE_FAIL)
                                    }
                                }

                                8L -> {
                                    // 设备文件写入就绪，参数 valid_offset
                                    if (sendMode != TransferMode.NORMAL) {
                                        replay = false
                                    }
                                    // The offset from id 6 releases the normal-mode sender; a
                                    // missing offset sends -1, which makes acquireSendLock throw
                                    // and fails the run through startSend's onFail.
                                    val offset =
                                        TtlvUtils.findDataById(data.payloads, 6) as Long?
                                    sendUnlock(offset ?: -1)
                                }
                            }

                        }

                        8 -> {
                            // A non-Long value falls back to 400; the new size applies to packets
                            // sent after this point.
                            packetSize = param.data as? Long ?: 400
                        }
                    }
                }
                if (replay) {
                    val ret = QuecTtlvCommandModel().apply {
                        cmd = 28740
                        packetID = data.packetID
                        payloads = listOf()
                    }
                    client.sendModel(ret) {
                        log("ret: $it")
                    }
                }
            }
        }
    }

    /**
     * Streams the current file without waiting for acknowledgements or piece locks: each packet
     * carries its offset and data, sent every delayTime ms until the file ends or isUploading
     * clears. The sendData result is not checked, and reaching the end signals nothing here; a
     * later status 3 moves on to the next file. The client is re-enabled when the coroutine ends.
     */
    private fun startFastSend(needEncrypt: Boolean) {
        QuecScope.safeLaunch(
            Dispatchers.IO,
            onFail = {
                log("fail: $it")
                if (it is QuecException && it.code == 100) {
                    failSend(TransferError.TIMEOUT)
                } else {
                    failSend(TransferError.COMMON)
                }
            },
            onFinally = {
                log("startFastSend onFinally")
                bleClient.setEnabled(true)
            }
        ) {
            log("[${Thread.currentThread().name}]  start fast send")
            val current = fileList[currentIndex]
            // Reads the whole file into memory at once.
            val fileBytes = current.file?.let { FileUtils.readBytes(it) } ?: byteArrayOf()
            var start = 0L
            var oldValue = 0.0
            log("current.fileSize: ${current.fileSize} , isUploading: $isUploading")
            while (start < current.fileSize && isUploading) {
                val size = min(packetSize, current.fileSize - start)
                val end = start + size
                val array = ByteArray(size.toInt())
                sentBytes += size
                // Percentage with one decimal, rounded up: 400 of 3000 total bytes gives
                // ceil(133.3) = 134, shown as 13.4. sentBytes counts across all files, so progress
                // covers the whole run.
                val value = ceil(sentBytes * 1000.0 / totalSize) / 10
                log("send data start: $start ,end: $end ,total: ${current.fileSize} ,progress: $value")
                fileBytes.copyInto(array, 0, start.toInt(), end.toInt())
                val params = arrayOf(
                    TTLVData(6, 2, start),
                    TTLVData(
                        7,
                        5,
                        array
                    ),
                )
                client.sendData(28741, params.toList())
                delay(delayTime)
                start = end
                if (oldValue != value && isUploading) {
                    // The progress listener runs on the Default dispatcher, and only when the
                    // rounded value has changed.
                    withContext(Dispatchers.Default) {
                        this@QuecBleFileClient.progressListener?.invoke(value)
                    }
                }
                oldValue = value
            }
            log("[${Thread.currentThread().name}] stop send")
        }
    }

    /**
     * Normal-mode sender for the current file. It sends packets until pieceSize bytes of the piece
     * are out, then waits in acquireSendLock for the device's next offset and starts a new piece
     * there. Each packet gets up to three attempts; errors from the lock or the transport end in
     * onFail, mapped to TIMEOUT for a QuecException with code 100 and COMMON otherwise.
     */
    private fun startSend() {
        QuecScope.safeLaunch(
            Dispatchers.IO,
            onFail = {
                log("fail: $it")
                if (it is QuecException && it.code == 100) {
                    failSend(TransferError.TIMEOUT)
                } else {
                    failSend(TransferError.COMMON)
                }

            }
        ) {
            log("[${Thread.currentThread().name}] start send")
            // 当前分片已发送大小
            var remainPiece = 0L
            log("currentIndex: $currentIndex ,file count: ${fileList.size}")
            if (currentIndex < fileList.size) {
                val current = fileList[currentIndex]
                val fileBytes =
                    current.file?.let { FileUtils.readBytes(it) } ?: byteArrayOf()
                try {
                    var start = 0L
                    var oldValue = 0.0
                    log("current.fileSize: ${current.fileSize} , isUploading: $isUploading")
                    while (start < current.fileSize && isUploading) {
                        if (remainPiece >= pieceSize) {
                            // Sending continues from the offset the device reports, not from the
                            // end of the previous packet.
                            start = acquireSendLock()
                            remainPiece = 0
                        }
                        if (!isUploading) {
                            break
                        }
                        // Takes the smallest of the piece's remaining room, packetSize and the
                        // rest of the file: pieceSize 1000 with packetSize 400 gives 400, 400,
                        // then 200, after which the loop waits on the lock.
                        val size = min(
                            min(pieceSize - remainPiece, packetSize),
                            current.fileSize - start
                        )
                        val end = start + size
                        remainPiece += size
                        // Counted before the send, so progress includes bytes still being retried.
                        sentBytes += size
                        val value = ceil(sentBytes * 1000.0 / totalSize) / 10
                        log("send data, current: $start ,length: ${size} ,progress: $value")
                        var retryCount = 0
                        var success = false
                        val array = fileBytes.copyOfRange(start.toInt(), end.toInt())
                        while (!success && retryCount < 3) {
                            val params = arrayOf(
                                TTLVData(6, 2, start),
                                TTLVData(7, 5, array),
                            )
                            val ret = client.sendData(28741, params.toList())

                            // A reply without id 10 counts as accepted; only an explicit false
                            // triggers a resend after 100 ms.
                            success = TtlvUtils.findDataById(ret.payloads, 10) as Boolean?
                                ?: true
                            if (!success) {
                                log("resend package")
                                delay(100)
                                retryCount++
                            }
                        }
                        // After three rejected attempts stop() sends the device a cancel and
                        // resets; isUploading is captured first because reset clears it, and the
                        // failure callback fires only if the run was still active.
                        if (retryCount >= 3) {
                            log("send fail")
                            val wasUploading = isUploading
                            stop()
                            if (wasUploading) {
                                ThreadUtils.runOnMainThread {
                                    onFailCallback?.invoke(TransferError.COMMON)
                                }
                            }
                            return@safeLaunch
                        } else {
                            if (oldValue != value && isUploading) {
                                withContext(Dispatchers.Default) {
                                    progressListener?.invoke(value)
                                }
                            }
                            oldValue = value
                            start = end
                        }

                    }
                } finally {
                    log("[${Thread.currentThread().name}] stop send")
                }
            }
        }
    }

    /**
     * Stores the success and failure callbacks; the success callback gets the valid time from
     * sendFinish, or 0 after a status 7 result.
     */
    override fun queryLength(onSuccess: (Long) -> Unit, onFail: (TransferError) -> Unit) {
        successCallback = onSuccess
        onFailCallback = onFail
    }

    /**
     * Replaces the pending file list; sizes, hashes and File objects are filled in by prepare.
     */
    override fun sendFiles(fileList: List<BleFileInfo>) {
        this.fileList = fileList.map { FileInfo(info = it) }
    }

    /**
     * isUploading is read before reset clears it, so the device gets the status 2 cancel only when
     * a transfer was actually running.
     */
    override fun stop() {
        log("stop, current isUploading: $isUploading")
        val isOldUploading = isUploading
        reset()
        if (isOldUploading) {
            // 发送取消升级通知
            val params = listOf(
                TTLVData(5, 2, 2L)
            )
            client.sendDataWithResult(28739, params) {
                log("stop message send ret: $it")
            }
        }
    }

    /**
     * Starts a run: records startTime, stops any previous run, then sets isUploading before the
     * checks so their failSend calls still reach the failure callback. Every file must exist as a
     * regular file; the first missing one fails the whole run before anything is sent.
     */
    override suspend fun prepare() {
        log("[${Thread.currentThread().name}] start")
        startTime = System.currentTimeMillis()
        stop()
        isUploading = true
        if (!client.isConnected()) {
            failSend(TransferError.NOT_CONNECT)
            return
        }
        var fileList = fileList
        if (fileList.isEmpty()) {
            failSend(TransferError.NO_FILE_PATH)
            return
        }
        totalSize = 0L
        sentBytes = 0L
        // 检查文件是否存在及其他计算 size 和 sha256
        for (fileInfo in fileList) {
            val file = File(fileInfo.info.path)
            if (file.exists() && file.isFile) {
                fileInfo.file = file
                fileInfo.sha = FileHashUtils.hash(fileInfo.info.path, "sha256")
                fileInfo.fileSize = file.length()
                log("file: ${file.name} sha: ${fileInfo.sha} ,size: ${fileInfo.fileSize}")
                totalSize += fileInfo.fileSize
            } else {
                failSend(TransferError.FILE_CHECK_FAIL)
                return
            }
        }
        // Keeps totalSize at least 1 so the progress division never divides by zero when every
        // file is empty.
        totalSize = max(1, totalSize)
        this.fileList = fileList
        currentIndex = 0
        // Only packets whose product key and device secret match this client are passed on; reset
        // removes this registration through the stored disposable.
        disposable = QuecBleManager.addCommandListener { pk, dk, data ->
            if (
                ((client as? QuecBleClient)?.getProductKey() == pk) &&
                ((client as? QuecBleClient)?.getDeviceSecret() == dk)
            ) {
                onReceiveData(data)
            }
        }
        sendCurrentFile()
    }

    /**
     * Read when each file's start command is built and when its status 1 arrives.
     */
    override fun setMode(mode: TransferMode) {
        log("set mode: $mode")
        sendMode = mode
    }

    /**
     * Receives the run's progress as a percentage with one decimal, called on the Default
     * dispatcher.
     */
    override fun setProgressListener(listener: (Double) -> Unit) {
        progressListener = listener
    }

    private suspend fun sendUnlockOffset(offsetChannel: Channel<Long>, offset: Long) {
        offsetChannel.send(offset)
    }
}
