/*
 * Keeps an in-memory list of per-device control records under one lock and writes the whole list
 * to a RecordStore after each change. onDeviceControl opens a record for a pk/dk pair or bumps the
 * latest one until its age passes reportThreshold, after which a new record starts.
 * pickReportableItems returns records past that age, and removeReported drops sent ones.
 * restoreFromPersist replaces the list, discarding anything recorded before it.
 */
package com.galrenex.sdk.data.tracking.manager

import app.log.Logger as AppLog
import com.galrenex.sdk.data.tracking.TrackingConfig
import com.galrenex.sdk.data.tracking.model.QuecDeviceData
import storage.RecordStore

/**
 * 设备数据管理器，负责记录、持久化与上报筛选。
 *
 * 线程安全，可在多线程环境中使用。
 */
class RecordManager(
    private val config: TrackingConfig,
    private val persist: RecordStore
) {
    /**
     * Guarded by lock. It can hold several records for one pk/dk pair, one for each period.
     */
    private val records: MutableList<QuecDeviceData> = mutableListOf()
    private val lock = Any()

    /** 从持久化恢复缓存 */
    fun restoreFromPersist() {
        synchronized(lock) {
            records.clear()
            records.addAll(persist.load())
            AppLog.w(TAG, "RecordManager restoreFromPersist() 从持久化恢复${records.size}条数据")
        }
    }

    /** 记录设备控制事件，超过阈值会自动创建新记录 */
    fun onDeviceControl(pk: String, dk: String, now: Long = System.currentTimeMillis()) {
        synchronized(lock) {
            // Matches the latest-added record for this pk and dk.
            val existing = records.lastOrNull { it.pk == pk && it.dk == dk }
            when {
                existing == null -> {
                    // Only a new pair checks maxCacheSize. A new period for an existing pair adds
                    // a record without evicting one.
                    if (records.size >= config.maxCacheSize()) {
                        // 简单策略：移除最早的一条
                        records.minByOrNull { it.firstRecordTime }?.let { records.remove(it) }
                        AppLog.w(TAG, "RecordManager onDeviceControl() 缓存已满, 移除最早的一条")
                    }
                    records.add(QuecDeviceData(pk, dk, now, now, 1))
                    AppLog.w(TAG, "RecordManager onDeviceControl() 新增设备控制记录, pk=$pk, dk=$dk")
                }
                // Example: threshold 60000 and first at 1000. An event at 61001 gives 60001 >
                // 60000, so a new record starts. An event at 61000 still bumps the old one.
                now - existing.firstRecordTime > config.reportThreshold() -> {
                    // 新周期
                    records.add(QuecDeviceData(pk, dk, now, now, 1))
                    AppLog.w(TAG, "RecordManager onDeviceControl() 超过阈值新建记录, pk=$pk, dk=$dk")
                }
                else -> {
                    existing.lastRecordTime = now
                    existing.controlCount += 1
                    AppLog.w(TAG, "RecordManager onDeviceControl() 累加控制次数, pk=$pk, dk=$dk, count=${existing.controlCount}")
                }
            }
            // The save runs inside the lock, so the stored list cannot interleave with another
            // thread's change.
            persist.save(records)
        }
    }

    /** 将数据同步到持久化（批量） */
    fun flushPersist() {
        synchronized(lock) {
            AppLog.w(TAG, "RecordManager flushPersist() 同步${records.size}条数据到持久化")
            persist.save(records)
        }
    }

    /** 从缓存移除已上报的数据 */
    fun removeReported(items: List<QuecDeviceData>) {
        if (items.isEmpty()) return
        synchronized(lock) {
            // Items are matched by QuecDeviceData equality. Ones already removed are ignored.
            records.removeAll(items.toSet())
            persist.save(records)
            AppLog.w(TAG, "RecordManager removeReported() 移除${items.size}条已上报数据, 剩余${records.size}条")
        }
    }

    /** 找到超过上报阈值的数据 */
    fun pickReportableItems(now: Long = System.currentTimeMillis()): List<QuecDeviceData> {
        return synchronized(lock) {
            // This uses the same strict comparison as onDeviceControl, so a record becomes
            // reportable exactly when it stops taking new counts. The returned list is separate
            // from records.
            val list = records.filter { now - it.firstRecordTime > config.reportThreshold() }.toList()
            AppLog.w(TAG, "RecordManager pickReportableItems() 找到${list.size}条可上报数据, 总共${records.size}条")
            list
        }
    }

    private companion object {
        private const val TAG = "QuecDataTrackingSdk"
    }
}
