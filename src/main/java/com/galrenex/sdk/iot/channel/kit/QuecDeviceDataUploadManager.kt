/*
 * Queues records reported by BLE devices, keeps them in a cache file across restarts, and posts
 * them to a report endpoint in batches of 20. Uploads start from four places: a five-minute timer,
 * the queue reaching 20 records, a device with queued records disconnecting, and an on-demand
 * request for one device. The queue and its bookkeeping are changed on the Main dispatcher, while
 * network and file work run on IO. The `uploading` flag lets only one batch run be active at a
 * time. Waiters parked in `waitSignals` are released when that run ends. `init` sets up the timer,
 * lifecycle hook, BLE listener and file reload, and `unInit` undoes the first three.
 */
package com.galrenex.sdk.iot.channel.kit

import com.galrenex.app.blesdk.v2.impl.QuecBleManager
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecBaseModel
import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.scope.QuecScope
import http.HttpMethod
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import support.ForegroundCallbacks as BackgroundStateCallbacks
import app.log.Logger as AppLog
import org.json.JSONObject
import preference.PreferenceStore
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.min

object QuecDeviceDataUploadManager {

    private const val TAG = "QuecDeviceDataUploadManager"

    /**
     * Set on Main before a batch run starts and cleared on Main when it finishes, so `checkData`
     * skips while a run is active.
     */
    private var uploading = false
    /**
     * True while a file write is active, so a second `saveData` returns early and leaves
     * `dataChanged` set for a later attempt.
     */
    private var saving = false
    /**
     * Queue of records not yet accepted, oldest first; removal matches by data-class equality.
     */
    private val dataList = mutableListOf<QuecDeviceData2>()
    /**
     * Set only in the catch block of a batch run, so the 30 s throttle in `uploadData` counts from
     * the last failed run.
     */
    private var lastUploadTime = 0L
    /**
     * Read lazily from preferences by `sendData` and kept once it is non-empty.
     */
    private var baseUrl: String = ""
    /**
     * Marks the queue as differing from the cache file; `saveData` clears it just before writing.
     */
    private var dataChanged = false
    private var deviceSubscription: QuecDisposable? = null
    private var checkTimer: Timer? = null
    /**
     * Time each `pk_dk` key last received a record. `uploadDeviceHistoricalData` uses it to wait
     * until a device stops reporting.
     */
    private val lastUpdateTimes: MutableMap<String, Long> = mutableMapOf()
    /**
     * Keys of devices that still have queued records, kept in step by `addData` and `removeData`.
     */
    private val pendingKeys: MutableSet<String> = mutableSetOf()
    /**
     * True while `uploadDeviceHistoricalData` is waiting for a device to go quiet, so other such
     * calls wait for a signal first.
     */
    private var checkingSetDataTime = false
    /**
     * Deferreds of suspended callers, completed all at once by `releaseWaitSignals`.
     */
    private val waitSignals = mutableListOf<CompletableDeferred<Unit>>()

    /**
     * Going to the background saves the queue and stops the timer; returning starts a new timer.
     */
    private val lifecycleCallbacks = BackgroundStateCallbacks { background ->
        log("isBackground: $background")
        if (background) {
            saveData()
            stopTimer()
        } else {
            startTimer()
        }
    }

    fun init() {
        log("init")
        startTimer()
        QuecBaseApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks)
        deviceSubscription = QuecBleManager.addConnectionListener { pk, dk, connected ->
            QuecScope.safeLaunch(Dispatchers.Main) {
                // A disconnect only triggers an upload if that device still has queued records.
                if (!connected && pendingKeys.contains(buildKey(pk, dk))) {
                    checkData()
                }
            }
        }
        QuecScope.safeLaunch(Dispatchers.IO) {
            // Reads the file that `saveData` writes, one serialized record per line.
            val file = File(QuecBaseApp.getInstance().filesDir.path + "/cache/cache_d.txt")
            if (file.exists()) {
                val list = mutableListOf<QuecDeviceData2>()
                file.bufferedReader().useLines { seq ->
                    seq.forEach {
                        // Lines that fail to parse, or whose time or type is not a number, are
                        // dropped silently.
                        runCatching { QuecDeviceData2.parse(it) }.getOrNull()?.let { data ->
                            list.add(data)
                        }
                    }
                }
                log("load file data, size: ${list.size}")
                // Switches to Main because `addData` changes the shared queue.
                withContext(Dispatchers.Main) {
                    addData(list)
                    checkData()
                }
            } else {
                log("not found cache file")
            }
        }
    }

    private fun stopTimer() {
        log("stopTimer")
        checkTimer?.cancel()
        checkTimer = null
    }

    fun unInit() {
        log("unInit")
        stopTimer()
        deviceSubscription?.remove()
        QuecBaseApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun startTimer() {
        log("startTimer")
        // Cancelling any earlier timer keeps foreground/background switches from stacking several
        // timers.
        checkTimer?.cancel()
        checkTimer = Timer().also {
            // First check after 5 minutes, then every 5 minutes. `run` executes on the Timer
            // thread and hands off to Main.
            it.schedule(object : TimerTask() {
                override fun run() {
                    log("time check")
                    QuecScope.safeLaunch(Dispatchers.Main) {
                        checkData()
                    }
                }
            }, 1000 * 60 * 5L, 1000 * 60 * 5L)
        }
    }

    fun uploadData(data: List<QuecDeviceData2>) = QuecScope.safeLaunch(Dispatchers.Main) {
        // Runs on Main, where the queue is otherwise changed; callers report from BLE threads.
        addData(data)
        log("uploadData ,size: ${data.size} ,total size: ${dataList.size}")
        val duration = System.currentTimeMillis() - lastUploadTime
        // Uploads early only at 20 or more records and more than 30 s after the last failure. For
        // example, a failure 10 s ago logs a 20000 ms wait and leaves the records for the timer or
        // later calls.
        if (dataList.size >= 20) {
            if (duration > 1000 * 30) {
                checkData()
            } else {
                log("upload fail, wait... ${1000 * 30 - duration}ms")
            }
        }
    }

    private fun checkData() {
        log("checkData ,size: ${dataList.size}")
        if (dataList.isEmpty()) {
            return
        }
        if (uploading) {
            log(("isUploading"))
            return
        }
        // Set synchronously on Main before launching, so a second call in the same Main turn sees
        // it and returns.
        uploading = true
        QuecScope.safeLaunch(Dispatchers.IO, onFinally = {
            releaseWaitSignals()
        }) {
            val valueList = mutableSetOf<QuecDeviceData2>()
            // Works on a snapshot, so records added during the run stay queued for the next run.
            val remainList = dataList.toMutableList()
            try {
                var i = 0
                while (i < remainList.size) {
                    // Copies each window of up to 20 records, so a later `removeAll` on
                    // `remainList` cannot affect the batch in hand.
                    val subList = remainList.subList(i, min(i + 20, remainList.size)).toList()
                    val uploadRes = sendData(subList)
                    // Reached only after `sendData` returns; a batch that throws is not added and
                    // stays queued.
                    valueList.addAll(subList)
                    // Drop every pending record of a device the server rejected
                    uploadRes.illegalDevices?.forEach { dev ->
                        val removeList = mutableListOf<QuecDeviceData2>()
                        remainList.forEach {
                            if (it.pk == dev.pk) {
                                removeList.add(it)
                            }
                        }
                        if (removeList.isNotEmpty()) {
                            log("remove illegalDevices ,size: ${removeList.size}")
                            valueList.addAll(removeList)
                            remainList.removeAll { removeList.contains(it) }
                        }
                    }
                    // The server can ask for a pause between batches, given in milliseconds; zero
                    // or null means no delay.
                    uploadRes.sleep?.takeIf { it > 0 }?.let {
                        log("sleep $it ms")
                        delay(it.toLong())
                    }
                    valueList.addAll(subList)
                    i += 20
                }
            } catch (e: Exception) {
                AppLog.e(TAG, e)
                lastUploadTime = System.currentTimeMillis()
            }
            withContext(Dispatchers.Main) {
                // Back on Main, drops accepted and rejected records together and clears the flag;
                // the file is rewritten only if something was removed.
                removeData(valueList.toList())
                uploading = false
                log("upload size: ${valueList.size} ,now total size: ${dataList.size}")
                if (valueList.isNotEmpty()) {
                    saveData()
                }
            }
        }
    }

    /**
     * Uploads queued records for one device and calls back with success once the run ends, or once
     * a wait times out. If the device has no queued records, it reports success at once.
     */
    fun uploadDeviceHistoricalData(pk: String, dk: String, callback: QuecSimpleCallBack) {
        QuecScope.safeLaunch(onFail = {
            log("uploadDeviceHistoricalData fail: $it")
            callback.onResult(QuecResult(it))
        }) {
            log("uploadDeviceHistoricalData, isUploading: $uploading ,isCheckingSetDataTime: $checkingSetDataTime")
            // Lets an active run or another device check finish first, waiting at most 30 s.
            if (uploading || checkingSetDataTime) {
                waitForSignal()
            }
            val device = dataList.firstOrNull { it.pk == pk && it.dk == dk }
            if (device == null) {
                log("not found data")
                callback.onResult(QuecResult(true, 0))
                return@safeLaunch
            }
            checkingSetDataTime = true
            for (i in 0 until 5) {
                val duration = System.currentTimeMillis() - (lastUpdateTimes[buildKey(pk, dk)] ?: 0L)
                log("checkCount: $i , time: $duration")
                // Waits while the device reported within the last 1–1999 ms, up to 5 rounds of 2 s
                // (at most 10 s). For example, a record 500 ms ago causes a 2 s delay and a
                // re-check; 2500 ms ends the loop. A device with no recorded time gives a huge
                // duration and ends the loop at once.
                if (duration in 1..1999) {
                    delay(1000 * 2L)
                } else {
                    break
                }
            }
            // Uploads the whole queue, not only this device's records.
            checkData()
            checkingSetDataTime = false
            // Resumes when that run's `onFinally` releases waiters, or after 30 s.
            waitForSignal()
            callback.onResult(QuecResult(true, 0))
        }
    }

    /**
     * Posts one batch and returns the server's reply; exceptions go to the caller's catch.
     */
    private suspend fun sendData(dataList: List<QuecDeviceData2>): UploadRes {
        // The address comes from the `reportAddr` field of the JSON stored in preferences. A
        // missing field yields an empty string, which leads to the throw below.
        if (baseUrl.isEmpty()) {
            val json =
                PreferenceStore.getInstance().getString("QUEC_MQ_RE_STR", "{}")
            log("read cache mq info: $json")
            baseUrl = JSONObject(json).optString("reportAddr")
            log("get base url: $baseUrl")
        }
        if (baseUrl.isEmpty()) {
            throw Exception("baseUrl is empty")
        }
        val url = "${baseUrl}/api/v1/bleDevice/report"
        val uploadBody = dataList.map {
            UploadReq(it.pk, it.dk, it.time, it.type, it.data)
        }
        val requestOption = QuecRequestOption()
        val headers = HashMap<String, String>()
        // A fresh random id for each request.
        headers["TraceId"] = UUID.randomUUID().toString()
        requestOption.headers = headers
        return NetworkClient.request(
            url,
            HttpMethod.POST,
            UploadRes::class.java,
            uploadBody,
            requestOption
        )
    }

    /**
     * Also stamps each record's device key with the arrival time and marks it pending.
     */
    private fun addData(dataList: List<QuecDeviceData2>) {
        if (dataList.isNotEmpty()) {
            dataChanged = true
            this.dataList.addAll(dataList)
            pendingKeys.addAll(dataList.map {
                val key = buildKey(it.pk, it.dk)
                lastUpdateTimes[key] = System.currentTimeMillis()
                key
            })
            // Past 2000 records, only the oldest 100 are dropped: 2010 becomes 1910.
            if (this.dataList.size > 2000) {
                log("clear older data")
                this.dataList.subList(0, 100).clear()
            }
        }
    }

    private fun removeData(dataList: List<QuecDeviceData2>) {
        if (dataList.isNotEmpty()) {
            dataChanged = true
            // `removeAll` drops every equal copy, so identical duplicate records go together.
            this.dataList.removeAll(dataList)
            // A key stays pending while any record of that device remains.
            dataList.forEach { d ->
                if (this.dataList.none { it.pk == d.pk && it.dk == d.dk }) {
                    pendingKeys.remove(buildKey(d.pk, d.dk))
                }
            }
        }
    }

    private fun buildKey(pk: String, dk: String): String = "${pk}_${dk}"

    /**
     * Writes a snapshot of the queue to a temporary file, then renames it over the cache file that
     * `init` reads.
     */
    private fun saveData() {
        if (!dataChanged) {
            log("saveData, data not change")
            return
        }
        // Copied on the calling thread so the IO write does not read the live list.
        val list = dataList.toMutableList()
        log("saveData, size: ${list.size}")
        if (saving) {
            log("saving...")
            return
        }
        saving = true
        dataChanged = false
        QuecScope.safeLaunch(Dispatchers.IO, onFinally = {
            log("saveData end")
            saving = false
        }) {
            log("saveData start")
            val dir = File(QuecBaseApp.getInstance().filesDir.path + "/cache")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val backupFile = File(dir.path + "/cache_d.txt")
            if (!backupFile.exists()) {
                backupFile.createNewFile()
            }
            val sourceFile = File(dir.path + "/cache")
            if (!sourceFile.exists()) {
                sourceFile.createNewFile()
            }
            // Write to a temporary file first, then replace the cache file with it
            sourceFile.bufferedWriter().use { out ->
                list.forEach {
                    out.write(it.serialize())
                    out.newLine()
                }
            }
            // The old cache file is deleted only after the new content is fully written.
            backupFile.delete()
            sourceFile.renameTo(backupFile)
            log("saveData success")
        }
    }

    // Suspends until the running upload releases its waiters, at most 30 s
    private suspend fun waitForSignal() {
        log("waiting...")
        val signal = CompletableDeferred<Unit>()
        synchronized(waitSignals) {
            waitSignals.add(signal)
        }
        withTimeoutOrNull(1000 * 30L) {
            signal.await()
        }
    }

    /**
     * The list is locked on every add and release, so each waiter is completed once and then
     * forgotten.
     */
    private fun releaseWaitSignals() {
        log("release waitSignalList")
        synchronized(waitSignals) {
            waitSignals.forEach { it.complete(Unit) }
            waitSignals.clear()
        }
    }

    private fun log(value: String) =
        AppLog.d(TAG, value)

    data class QuecDeviceData2(
        val pk: String,
        val dk: String,
        val time: Long,
        val type: Int,
        val data: String
    ) {

        // Fields are joined with underscores in the order that `parse` reads them back.
        fun serialize(): String = "${pk}_${dk}_${time}_${type}_${data}"

        override fun toString(): String =
            "QuecDeviceData(pk=$pk, dk=$dk, time=$time, type=$type, data=$data)"

        companion object {
            fun parse(data: String): QuecDeviceData2? {
                // With a limit of 5, the last part keeps any further underscores: "a_b_1_2_x_y"
                // gives data "x_y".
                val values = data.split("_", limit = 5)
                if (values.size >= 5) {
                    return QuecDeviceData2(
                        values[0],
                        values[1],
                        values[2].toLong(),
                        values[3].toInt(),
                        values[4]
                    )
                }
                return null
            }
        }
    }

    private data class UploadReq(
        var pk: String,
        var dk: String,
        var ts: Long,
        var type: Int,
        var data: String
    ) : QuecBaseModel

    private data class UploadRes(
        var illegalDevices: Array<IllegalDevice>?,
        var sleep: Int?
    ) : QuecBaseModel {

        /**
         * Overridden because the generated equality would compare the array by identity;
         * `contentEquals` and `contentHashCode` compare its elements instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as UploadRes
            if (illegalDevices != null) {
                if (other.illegalDevices == null) return false
                if (!illegalDevices.contentEquals(other.illegalDevices)) return false
            } else if (other.illegalDevices != null) return false
            if (sleep != other.sleep) return false
            return true
        }

        override fun hashCode(): Int {
            var result = illegalDevices?.contentHashCode() ?: 0
            result = 31 * result + (sleep ?: 0)
            return result
        }

        class IllegalDevice {
            val pk: String? = null
        }
    }
}
