/*
 * Runs tracking uploads on a background IO coroutine scope. A timer loop and flushNow both call
 * checkAndReportControl, which works under a mutex: it takes the reportable records, turns each
 * into an "appc_control" event carrying its control count, posts them once, and removes the
 * records only if the post succeeds. reportImmediate posts a single event without taking the
 * mutex. Every post goes through postReport, which turns the service callback into a suspend
 * Boolean and sets the shared blocker when a failure code is in the configured blocked list. Once
 * the blocker is set, both paths skip posting.
 */
package com.galrenex.sdk.data.tracking.manager

import com.galrenex.sdk.data.tracking.TrackingConfig
import com.galrenex.sdk.data.tracking.model.QuecUsageEventData
import com.galrenex.sdk.data.tracking.model.QuecDeviceData
import com.galrenex.sdk.data.tracking.service.QuecDateTrackingService
import com.galrenex.sdk.data.tracking.model.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.log.Logger

/**
 * 后台定时上报调度器.
 * <ul>
 *   <li>定时检查事件记录中是否有满足上报条件的数据</li>
 *   <li>报文中包含控制次数</li>
 *   <li>即时上报：指定事件直接上传</li>
 *   <li>上报接口出现阻断错误码时全局阻断</li>
 *   <li>上报时处理公共参数 os 和 phone</li>
 * </ul>
 */
class ReportScheduler(
    private val config: TrackingConfig,
    private val recordManager: RecordManager,
    private val blocker: ReportBlocker
) {
    /**
     * SupervisorJob stops one failing child from cancelling the timer loop or other launches. The
     * scope is never recreated, so after stop nothing launched on it runs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serialises pick, post and remove, so a timer tick and flushNow cannot pick and post the same
     * records twice.
     */
    private val reportMutex = Mutex()
    private var timerJob: Job? = null

    fun start() {
        // Ignores repeated start calls while the loop is running. After stop the handle is null,
        // so this check passes, but the scope is already cancelled.
        if (timerJob?.isActive == true) return
        Logger.d(TAG, "ReportScheduler start() 启动定时上报循环, 间隔=${config.intervalMs()}ms")
        timerJob = scope.launch {
            while (isActive) {
                // If a cancellation exception is swallowed here, the delay below throws again
                // because the job is cancelled, so the loop still ends.
                try {
                    checkAndReportControl()
                } catch (e: Throwable) {
                    // 防止定时任务异常导致循环中断
                }
                // The first check runs at once and the next one after each interval. The wait
                // starts when a check ends, so a slow post lengthens the period.
                delay(config.intervalMs())
            }
        }
    }

    /**
     * 由定时循环按固定间隔调用, 也可由 flushNow 触发.
     * 检查是否有满足条件的数据需要上报.
     */
    private suspend fun checkAndReportControl() {
        // This check runs outside the mutex, so a block set during another post is seen only on a
        // later call.
        if (blocker.isBlocked()) {
            Logger.d(TAG, "ReportScheduler checkAndReportControl() 已被阻断, 跳过")
            return
        }
        reportMutex.withLock {
            val items = recordManager.pickReportableItems()
            if (items.isEmpty()) {
                Logger.d(TAG, "ReportScheduler checkAndReportControl() 无可上报数据")
                return@withLock
            }
            Logger.d(TAG, "ReportScheduler checkAndReportControl() 发现${items.size}条可上报数据")
            // Makes one event per record, so three picked records become a single post holding
            // three events.
            val payload = items.map { toAuthCodeData(it) }
            val success = postReport(payload)
            if (success) {
                Logger.d(TAG, "ReportScheduler checkAndReportControl() 上报成功, 移除${items.size}条数据")
                recordManager.removeReported(items)
            } else {
                // The records stay in recordManager and are picked again on the next tick or
                // flush.
                Logger.d(TAG, "ReportScheduler checkAndReportControl() 上报失败, 等待下次重试")
            }
        }
    }

    /**
     * 立即上报指定事件.
     */
    fun reportImmediate(data: QuecUsageEventData) {
        Logger.d(TAG, "ReportScheduler reportImmediate() 即时上报, 事件类型=${data.reportType}")
        scope.launch {
            try {
                doImmediateReport(data)
            } catch (e: Throwable) {
                // 防止即时上报异常
            }
        }
    }

    private suspend fun doImmediateReport(data: QuecUsageEventData) {
        if (blocker.isBlocked()) {
            Logger.d(TAG, "ReportScheduler doImmediateReport() 已被阻断, 跳过事件类型=${data.reportType}")
            return
        }
        fillDefaultVersions(data)
        Logger.d(TAG, "ReportScheduler doImmediateReport() 正在上报, 事件类型=${data.reportType}")
        // The result is ignored, so a failed immediate event is neither stored nor retried.
        postReport(listOf(data))
    }

    /**
     * 立即触发一次检查上报.
     */
    fun flushNow() {
        Logger.d(TAG, "ReportScheduler flushNow() 立即触发检查上报")
        scope.launch {
            try {
                checkAndReportControl()
            } catch (e: Throwable) {
                // 防止异常
            }
        }
    }

    fun stop() {
        Logger.d(TAG, "ReportScheduler stop() 停止定时上报")
        timerJob?.cancel()
        timerJob = null
        // 取消所有子协程
        scope.cancel()
    }

    /**
     * Copies pk, dk and the first and last record times into productKey, deviceKey, startTime and
     * endTime.
     */
    private fun toAuthCodeData(item: QuecDeviceData): QuecUsageEventData {
        val data = QuecUsageEventData(
            "appc_control",
            extend = mapOf("control" to item.controlCount)
        ).apply {
            productKey = item.pk
            deviceKey = item.dk
            startTime = item.firstRecordTime
            endTime = item.lastRecordTime
        }
        fillDefaultVersions(data)
        return data
    }

    /**
     * 填充公共参数: os 版本、手机版本.
     */
    private fun fillDefaultVersions(data: QuecUsageEventData) {
        // Fills only empty values, so versions the caller has already set are kept.
        if (data.osVersion.isEmpty()) data.osVersion = DeviceInfo.osVersion()
        if (data.phoneVersion.isEmpty()) data.phoneVersion = DeviceInfo.phoneVersion()
    }

    private suspend fun postReport(items: List<QuecUsageEventData>): Boolean {
        // An empty list counts as success and makes no service call.
        if (items.isEmpty()) return true
        Logger.d(TAG, "ReportScheduler postReport() 发送${items.size}条数据")
        // 不重试，直接尝试发送一次
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { cont ->
                try {
                    QuecDateTrackingService.reportAppUseData(items) { result ->
                        if (result.isSuccess) {
                            Logger.d(TAG, "ReportScheduler postReport() 上报成功")
                            // The isActive guards stop a second resume, or a resume after
                            // cancellation, from throwing.
                            if (cont.isActive) cont.resume(true) {}
                        } else {
                            Logger.d(TAG, "ReportScheduler postReport() 上报失败, code=${result.code}, msg=${result.msg}")
                            // 命中阻断错误码时全局阻断
                            if (config.blockedCodes().contains(result.code)) {
                                Logger.d(TAG, "ReportScheduler postReport() 命中阻断错误码=${result.code}, 阻止后续上报")
                                // The blocker is set before resuming, so by the time the caller
                                // sees false, later calls are already skipped.
                                blocker.block()
                            }
                            if (cont.isActive) cont.resume(false) {}
                        }
                    }
                } catch (e: Exception) {
                    // A synchronous throw from the service returns false like a failed result, but
                    // never sets the blocker.
                    Logger.d(TAG, "ReportScheduler postReport() 异常: ${e.message}")
                    e.printStackTrace()
                    if (cont.isActive) cont.resume(false) {}
                }
            }
        }
    }

    private companion object {
        private const val TAG = "QuecDataTrackingSdk"
    }
}
