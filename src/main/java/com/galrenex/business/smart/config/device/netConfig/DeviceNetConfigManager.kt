/*
 * Takes a device toward Wi-Fi network setup. Once Bluetooth permission is granted, it finds or
 * builds an IotChannel for the pk/dk pair and makes sure the Bluetooth link is up, then opens
 * QuecDeviceNetConfigActivity. If the channel already reports Bluetooth online, the screen opens
 * at once. Otherwise it starts a BLE channel, registers deviceListener and arms a 20-second
 * timeout; whichever comes first, the online bit or the timeout, ends the wait through
 * cancelPendingConnect. Failures reach the caller's callback as a failed QuecResult.
 */
package com.galrenex.business.smart.config.device.netConfig

import permission.PermissionHelper
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.iot.channel.DeviceConnectorFactory
import app.iot.channel.IotChannel
import app.log.Logger as AppLog
import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.utils.WifiInfoHelper
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.mvvm.QuecLoadingDialog

/**
 * Failures found here go straight to listener, and the same listener is handed to
 * QuecDeviceNetConfigActivity before it is launched.
 */
class DeviceNetConfigManager(
  private val activity: FragmentActivity,
  private val pk: String,
  private val dk: String,
  private val listener: QuecSimpleCallBack
) {
  private var loadingDialog: QuecLoadingDialog? = null
  /**
   * Set by handleDeviceClient; cancelPendingConnect unregisters deviceListener from it, and
   * gotoWifiList passes it to the next screen.
   */
  private var deviceClient: IotChannel? = null
  private var wifiInfoHelper: WifiInfoHelper? = null

  fun start() {
    // Clearing first means a repeated start cancels any earlier timeout and listener registration
    // before a new attempt begins.
    stop()
    PermissionHelper.requestBlePermission(activity) { granted ->
      if (!granted) {
        // Code -3 reports the refused permission, and nothing further runs.
        listener.onResult(QuecResult(false, null, -3, "no permission"))
        return@requestBlePermission
      }
      // 先查找已有的设备通道，找不到再从服务端查询设备
      val deviceClient = DeviceConnectorFactory.getChannel(pk + "_" + dk)
      if (deviceClient != null) {
        handleDeviceClient(deviceClient)
      } else {
        AppLog.e("QuecDeviceNetConfigSingleManager", "deviceClient is null")
        QuecDeviceService.getDeviceInfo(dk, pk) { result ->
          if (result.isSuccess) {
            val device = result.data
            // A channel is built from the fetched device model only when the lookup above found
            // none.
            val deviceClient = DeviceConnectorFactory.create(device)
            handleDeviceClient(deviceClient)
          } else {
            listener.onResult(result.toSimpleResult())
          }
        }
      }
    }
  }

  /**
   * Non-null only while waiting for the Bluetooth link; cancelPendingConnect cancels it and clears
   * it.
   */
  private var timeoutRunnable: Runnable? = null

  private fun handleDeviceClient(deviceClient: IotChannel) {
    this.deviceClient = deviceClient
    // 状态位 4 表示蓝牙通道
    val isConnectedBle =
      deviceClient.getOnlineState() and 4 > 0
    val isConnectingBle =
      deviceClient.getConnectingState() and 4 > 0
    AppLog.i("QuecDeviceNetConfigSingleManager", "isConnectedBle:$isConnectedBle, isConnectingBle:$isConnectingBle")
    if (isConnectedBle) {
      // 已经连接了蓝牙
      gotoWifiList(false)
    } else {
      val message = activity.getString(R.string.quec_pairing_device_connecting)
      showLoadingDialog(activity, message)
      // On timeout it reports code -2 and calls stop, which unregisters the listener and drops the
      // dialog.
      timeoutRunnable = ThreadUtils.runOnMainThreadDelayed(20 * 1000) {
        ToastUtil.showToast(activity, R.string.quec_smart_config_ble_connect_failed)
        listener.onResult(QuecResult(false, null, -2, "ble connect timeout"))
        stop()
      }
      // The listener is registered before startChannel, so it can see state changes raised by the
      // start.
      deviceClient.addListener(deviceListener)
      IotChannelManager.getInstance().startChannel(QuecBaseApp.getInstance(), deviceClient.getDevice(), SendMode.QuecIotDataSendModeBLE, false, true)
    }
  }

  private fun cancelPendingConnect() {
    timeoutRunnable?.let { ThreadUtils.cancelMainThreadTask(it) }
    timeoutRunnable = null
    deviceClient?.removeListener(deviceListener)
  }

  private fun showLoadingDialog(activity: Activity, message: String) {
    // One dialog is reused until dismissLoadingDialog clears it.
    if (loadingDialog == null) {
      loadingDialog = QuecLoadingDialog(activity)
    }
    loadingDialog?.apply {
      // The message is only replaced while the dialog is not showing.
      if (!isShowing) {
        setMessage(message)
      }
    }
  }

  private fun dismissLoadingDialog() {
    loadingDialog?.dismiss()
    loadingDialog = null
  }

  private fun gotoWifiList(isDelay: Boolean) {
    AppLog.i("QuecDeviceNetConfigSingleManager", "gotoWifiList isDelay: $isDelay")
    // The delay is 2000 ms when called from the online callback and 0 ms when the link was already
    // up.
    ThreadUtils.runOnMainThreadDelayed(if (isDelay) 2000L else 0L) {
      dismissLoadingDialog()
      // The listener and channel go through static setters because the Intent carries only the pk
      // and dk strings.
      QuecDeviceNetConfigActivity.setListener(listener)
      QuecDeviceNetConfigActivity.setDeviceClient(deviceClient)
      val intent = Intent(activity, QuecDeviceNetConfigActivity::class.java)
      intent.putExtra("key_pk", pk)
      intent.putExtra("key_dk", dk)
      activity.startActivity(intent)
    }
  }

  private val deviceListener: IotChannel.ChannelListener = object : IotChannel.ChannelListener {
    override fun onDeviceConnected(device: QuecDeviceModel) {
    }

    override fun onOnlineStateChanged(device: QuecDeviceModel, onlineState: Int) {
      AppLog.i("QuecDeviceNetConfigSingleManager", "onlineUpdate: $onlineState")
      // This uses the same Bluetooth bit test as handleDeviceClient; other state changes are
      // ignored.
      if (onlineState and 4 > 0) {
        // The cancel, dialog and launch run on the main thread, the same thread the timeout task
        // is posted to.
        ThreadUtils.runOnMainThread {
          cancelPendingConnect()
          gotoWifiList(true)
        }
      }
    }

    override fun onConnectingStateChanged(device: QuecDeviceModel, connectingState: Int) {
    }

    override fun onDataPointsReceived(device: QuecDeviceModel, dps: QuecIotDataPointsModel) {
    }
  }

  fun stop() {
    AppLog.i("QuecDeviceNetConfigSingleManager", "end")
    cancelPendingConnect()
    wifiInfoHelper?.dismissAll()
    dismissLoadingDialog()
  }

  companion object
}
