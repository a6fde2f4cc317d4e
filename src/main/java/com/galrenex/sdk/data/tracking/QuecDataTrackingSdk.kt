/*
 * Records app usage events and sends them through a scheduler, and manages the start-up and
 * shut-down of that pipeline. init builds a fresh store, blocker, record manager and scheduler,
 * and restores persisted records into the manager. start runs the scheduler and registers an
 * observer; when the app goes to the background, the observer persists records and flushes
 * reports. Each record method first checks initialization, then either passes a built event to
 * scheduler.reportImmediate or passes device control to the record manager. The lifecycle methods
 * are synchronized; record calls made before init are logged and dropped.
 */
package com.galrenex.sdk.data.tracking

import app.log.Logger as AppLog
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.sdk.data.tracking.lifecycle.AppBackgroundObserver
import com.galrenex.sdk.data.tracking.manager.ReportBlocker
import com.galrenex.sdk.data.tracking.manager.RecordManager
import com.galrenex.sdk.data.tracking.manager.ReportScheduler
import com.galrenex.sdk.data.tracking.model.QuecUsageEventData
import com.galrenex.sdk.data.tracking.model.QuecDeviceAddResultInfo
import com.galrenex.sdk.data.tracking.model.QuecPanelLoadInfo
import storage.RecordStore
import storage.StoreBackend
import kotlinx.coroutines.Dispatchers

object QuecDataTrackingSdk {

    private const val TAG = "QuecDataTrackingSdk"

    /**
     * These four are replaced wholesale by every init call, so they are only valid while
     * initialized is true.
     */
    private lateinit var config: TrackingConfig
    private lateinit var blocker: ReportBlocker
    private lateinit var recordManager: RecordManager
    private lateinit var scheduler: ReportScheduler
    private var backgroundObserver: AppBackgroundObserver? = null

    /**
     * Volatile so that unsynchronized record methods see the value that init and stop write under
     * the lock.
     */
    @Volatile
    private var initialized = false

    @Synchronized
    fun init(config: TrackingConfig) {
        AppLog.i(TAG, "init() 开始初始化")
        // A second init stops the old scheduler and starts an async persist of the old records
        // before the fields are overwritten.
        if (initialized) {
            AppLog.i(TAG, "init() 已初始化过, 先停止旧实例")
            stop()
        }

        this.config = config

        val store = RecordStore(StoreBackend())
        blocker = ReportBlocker()
        recordManager = RecordManager(config, store)
        // Restoring happens before the scheduler is built, so the scheduler receives a manager
        // that already holds the persisted records.
        recordManager.restoreFromPersist()
        scheduler = ReportScheduler(config, recordManager, blocker)
        // Set last, so ensureInit passes only once every lateinit field above has been assigned.
        initialized = true

        AppLog.i(TAG, "init() 初始化完成")
    }

    @Synchronized
    fun start() {
        AppLog.i(TAG, "start() 启动SDK")
        // Unlike the record methods, which log and return, start throws IllegalStateException when
        // init has not run.
        check(initialized) { "QuecDataTrackingSdk.init() must be called first" }
        scheduler.start()
        // The observer is created once per start/stop cycle, so repeated start calls do not attach
        // twice, though scheduler.start runs each time.
        if (backgroundObserver == null) {
            AppLog.i(TAG, "start() 注册生命周期监听")
            val observer = AppBackgroundObserver {
                AppLog.i(TAG, "onBackground: 进入后台, 同步持久化并触发上报")
                // Inside this IO coroutine, records are persisted first and the report flush runs
                // only after that call returns.
                QuecScope.launch(Dispatchers.IO) {
                    recordManager.flushPersist()
                    scheduler.flushNow()
                }
            }
            // Attaching runs on Main. The field is set right away, so a stop issued immediately
            // afterwards can still find this observer and detach it.
            QuecScope.launch(Dispatchers.Main) { observer.attach() }
            backgroundObserver = observer
        }

        AppLog.i(TAG, "start() 启动完成")
    }

    @Synchronized
    fun stop() {
        AppLog.i(TAG, "stop() 停止SDK")
        if (!initialized) {
            AppLog.i(TAG, "stop() 跳过, 未初始化")
            return
        }
        scheduler.stop()
        // The persist is launched rather than awaited, so stop returns before it finishes.
        QuecScope.launch(Dispatchers.IO) { recordManager.flushPersist() }
        backgroundObserver?.let { targetObserver ->
            QuecScope.launch(Dispatchers.Main) { targetObserver.detach() }
        }
        backgroundObserver = null
        initialized = false
        AppLog.i(TAG, "stop() 停止完成")
    }

    /**
     * The timestamp defaults to the current epoch milliseconds and becomes the start time of an
     * "active" event reported at once.
     */
    fun recordActiveUser(now: Long = System.currentTimeMillis()) {
        AppLog.i(TAG, "recordActiveUser() 记录活跃用户, now=$now")
        // A null result means the SDK is not initialized, and the call is dropped.
        val check = ensureInit()
        if (check == null) return

        scheduler.reportImmediate(
            QuecUsageEventData(reportType = "active").apply {
                startTime = now
            }
        )
    }

    fun recordDeviceControl(
        productKey: String,
        deviceKey: String
    ) {
        AppLog.i(TAG, "recordDeviceControl() 记录设备控制, pk=$productKey, dk=$deviceKey")
        val check = ensureInit()
        if (check == null) return

        // Unlike the other record methods, this one builds no event and does not call the
        // scheduler; it hands the keys to the record manager.
        recordManager.onDeviceControl(productKey, deviceKey)
    }

    fun recordPanelLoad(info: QuecPanelLoadInfo) {
        AppLog.i(TAG, "recordPanelLoad() 记录面板加载, loadingType=${info.loadingType}, panelId=${info.panelId}, debugMode=${info.debugMode}")
        val check = ensureInit()
        if (check == null) return

        // Debug mode is checked before loading type. For example, debugMode=false with loadingType
        // "local" is skipped, so only non-debug "cloud" loads are reported.
        if (info.debugMode) {
            AppLog.i(TAG, "recordPanelLoad() 跳过, 调试模式不上报")
            return
        }

        if (info.loadingType != "cloud") {
            AppLog.i(TAG, "recordPanelLoad() 跳过, loadingType=${info.loadingType} 非云端加载不上报")
            return
        }

        val data = QuecUsageEventData(
            reportType = "load",
            extend = mapOf(
                "loadingType" to info.loadingType,
                "panelId" to info.panelId
            )
        ).apply {
            productKey = info.productKey
            deviceKey = info.deviceKey
            startTime = info.startTime
            endTime = info.endTime
        }

        AppLog.i(TAG, "recordPanelLoad() 上报面板加载, pk=${info.productKey}, dk=${info.deviceKey}")
        scheduler.reportImmediate(data)
    }

    fun recordBtAdd(result: QuecDeviceAddResultInfo) {
        AppLog.i(TAG, "recordBtAdd() 记录蓝牙添加, isSuccess=${result.isSuccess}, pk=${result.productKey}, dk=${result.deviceKey}")
        val check = ensureInit()
        if (check == null) return

        // deviceInfo goes into extend only on failure, and an empty map becomes null. A success,
        // or a failure with no deviceInfo, therefore sends extend=null, while errorCode and
        // errorMsg are passed either way.
        val extend = buildMap {
            if (!result.isSuccess) {
                AppLog.i(TAG, "recordBtAdd() 蓝牙添加失败, errorCode=${result.errorCode}, errorMsg=${result.errorMsg}")
                result.deviceInfo?.let { put("deviceInfo", it) }
            }
        }.ifEmpty { null }

        val data = QuecUsageEventData(
            reportType = "btTime",
            extend = extend,
            errorCode = result.errorCode,
            errorMsg = result.errorMsg
        ).apply {
            productKey = result.productKey
            deviceKey = result.deviceKey
            startTime = result.startTime
            endTime = result.endTime
        }

        scheduler.reportImmediate(data)
    }

    fun recordWifiConfig(result: QuecDeviceAddResultInfo) {
        AppLog.i(TAG, "recordWifiConfig() 记录WiFi配网, isSuccess=${result.isSuccess}, pk=${result.productKey}, dk=${result.deviceKey}")
        val check = ensureInit()
        if (check == null) return

        val extend = buildMap {
            // isBind is added whether or not the add succeeded. For example, a success with
            // isBind=null yields extend=null, and a failure with only url set yields {"url": url}.
            result.isBind?.let { put("isBind", it) }
            if (!result.isSuccess) {
                AppLog.i(TAG, "recordWifiConfig() 配网失败, errorCode=${result.errorCode}, errorMsg=${result.errorMsg}")
                result.url?.let { put("url", it) }
                result.mcc?.let { put("mcc", it) }
                result.deviceInfo?.let { put("deviceInfo", it) }
            }
        }.ifEmpty { null }

        val data = QuecUsageEventData(
            reportType = "wifiTime",
            extend = extend,
            errorCode = result.errorCode,
            errorMsg = result.errorMsg
        ).apply {
            productKey = result.productKey
            deviceKey = result.deviceKey
            startTime = result.startTime
            endTime = result.endTime
        }

        scheduler.reportImmediate(data)
    }

    // Returns null when the SDK has not been initialized, so callers can bail out.
    private fun ensureInit(): Unit? {
        if (!initialized) AppLog.i(TAG, "ensureInit() 失败, SDK未初始化")
        // Callers only test the result against null; the Unit value itself carries nothing.
        return if (initialized) Unit else null
    }
}
