/*
 * Tracks Bluetooth peripherals by a "pk_dk" key and decides whether a new connection may start
 * once five channels are connecting. Device add, open and close calls, plus channel connect-start
 * and disconnect calls, fill the sets that canConnect reads. Last-use times live in connectTimes.
 * Adding a device, or refreshing an open one, stamps the current time locally and sends it to the
 * server in a background PUT. At the limit, canConnect hands the least recently used connecting
 * channel to the registered listener, so the caller can drop it.
 */
package com.galrenex.sdk.iot.channel.kit

import session.AccountSession
import http.HttpMethod
import app.log.Logger as AppLog
import com.galrenex.app.quecnetwork.v2.NetworkClient
import com.galrenex.app.quecnetwork.v2.QuecRequestOption
import com.galrenex.basic.common.scope.QuecScope

object QuecBleConnectTimeManager {
    // 蓝牙连接时间状态
    private val connectTimes = mutableMapOf<String, Item>()

    private var connectTsListener: ((channelId: String) -> Unit)? = null

    /**
     * Null parts render as the text "null", so key(null, "x") gives "null_x".
     */
    private fun key(pk: String?, dk: String?): String {
        return "${pk}_${dk}"
    }

    private fun getOrCreateItem(pk: String, dk: String): Item {
        val key = key(pk, dk)
        var item = connectTimes[key]
        if (item == null) {
            // A fresh entry starts at 0, which canConnect sorts as the oldest.
            item = Item(pk, dk, 0)
            connectTimes[key] = item
        }
        return item
    }

    // 正在打开的设备
    private val openDevices = mutableSetOf<String>()
    private val connectingChannels = mutableSetOf<String>()
    private val addedDevices = mutableSetOf<String>()

    /**
     * 设备添加时记录，并上报连接时间
     */
    fun onDeviceAdd(pk: String?, dk: String?) {
        log("onDeviceAdd: ${key(pk, dk)}")
        addedDevices.add(key(pk, dk))
        if (pk != null && dk != null) {
            startUpdateBleConnectTs(pk, dk)
        }
    }

    fun onDeviceOpen(pk: String?, dk: String?) {
        log("onDeviceOpen: ${key(pk, dk)}")
        openDevices.add(key(pk, dk))
    }

    fun onDeviceClose(pk: String?, dk: String?) {
        log("onDeviceClose: ${key(pk, dk)}")
        openDevices.remove(key(pk, dk))
    }

    /**
     * 当设备连接断开后，解除占用
     */
    fun onBleDisconnect(channelId: String) {
        log("onBleDisConnect: $channelId")
        connectingChannels.remove(channelId)
    }

    /**
     * 向服务器推送蓝牙最后使用时间
     */
    private fun startUpdateBleConnectTs(pk: String, dk: String) {
        val time = System.currentTimeMillis()
        log("startUpdateBleConnectTs: ${key(pk, dk)} ,ts: $time")
        // The local time is set before the request is launched, so it counts for eviction even if
        // the upload fails.
        getOrCreateItem(pk, dk).ts = time
        QuecScope.safeLaunch {
            val url = "${AccountSession.getBaseUrl()}/enduserapi/setBtLastUseTime"
            val option = QuecRequestOption().apply {
                urlParams = hashMapOf("pk" to pk, "dk" to dk, "btLastUseTime" to time.toString())
            }
            NetworkClient.requestWithSimpleResult(url, HttpMethod.PUT, null, option)
        }
    }

    /**
     * 当开始连接蓝牙外设
     */
    fun onStartConnectBle(channelId: String) {
        log("onStartConnectBle: $channelId")
        connectingChannels.add(channelId)
    }

    /**
     * 该蓝牙设备是否允许连接。false : 设备已达连接数目限制
     */
    fun canConnect(pk: String, dk: String): Boolean {
        val key = key(pk, dk)
        if (connectingChannels.contains(key)) {
            return true
        }
        // With fewer than five connecting channels any device may connect; the eviction below runs
        // only once five or more are connecting.
        if (connectingChannels.size < 5) {
            return true
        }
        if (!openDevices.contains(key) && !addedDevices.contains(key)) {
            log("isCanConnect: ${key(pk, dk)} ,false")
            return false
        }
        //寻找最久未使用的外设，优先踢下线
        val oldestFirst = connectingChannels.toList().sortedBy { connectTimes[it]?.ts ?: 0L }
        connectTsListener?.invoke(oldestFirst[0])
        // Consumes the added flag, so a later call for this key at the limit passes only if the
        // device is open.
        addedDevices.remove(key)
        return true
    }

    fun setConnectTsListener(listener: (channelId: String) -> Unit) {
        this.connectTsListener = listener
    }

    /**
     * 更新外设最后使用时间
     */
    fun updateBleConnectTs(pk: String, dk: String) {
        log("updateBleConnectTs: ${key(pk, dk)}")
        val key = key(pk, dk)
        // Only open devices are refreshed; closed ones keep their old timestamp.
        if (openDevices.contains(key)) {
            startUpdateBleConnectTs(pk, dk)
        } else {
            log("not open device, filter")
        }
    }

    /**
     * 清理
     */
    fun clear() {
        log("clear")
        connectTimes.clear()
        openDevices.clear()
        connectingChannels.clear()
        addedDevices.clear()
    }

    private fun log(msg: String) {
        AppLog.debug("QuecBleConnectTimeManager", msg)
    }

    /**
     * 设置计时
     */
    fun setBleConnectTs(pk: String, dk: String, ts: Long) {
        val item = getOrCreateItem(pk, dk)
        // The stored time never moves backwards: with 200 stored, passing 150 keeps 200.
        item.ts = maxOf(item.ts, ts)
        log("setBleConnectTs: ${key(pk, dk)} ,set: $ts ,result: ${item.ts}")
    }

    fun getBleConnectTs(pk: String, dk: String): Long {
        // Unknown keys report 0.
        return connectTimes[key(pk, dk)]?.ts ?: 0
    }

    private data class Item(val pk: String, val dk: String, var ts: Long)
}
