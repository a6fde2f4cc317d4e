/*
 * Keeps device IoT channels in step with the device list and reports channel online state over
 * EventBus. init registers this object as a subscriber and asks the controller to reconnect, and
 * unInit reverses both and removes the shared channelListener. refreshIotChannel passes the
 * devices to setIotChannel, which first pushes Matter details to MatterService and creates a
 * connector for each device, then opens all channels with channelListener. Connect callbacks move
 * to the main thread and post a ChannelOnlineState. The sticky subscribers switch a stored
 * device's send mode, close a newly added device's channel, or clear state after an unbind.
 */
package devicelist

import android.content.Context
import android.text.TextUtils
import matter.MatterExtra
import app.device.state.DeviceListEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.iot.channel.DeviceConnectorFactory
import app.log.Logger
import matterbase.CategoryInfo as MatterCat
import preference.PreferenceStore
import router.MatterService
import devicemodule.ServiceRegistry
import com.galrenex.app.device.bean.ChannelOnlineState
import com.galrenex.app.device.bean.ChannelSwitchEvent
import com.galrenex.app.device.bean.RefreshUnbindDeviceEvent
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.device.list.viewmodel.DeviceListViewModel
import com.galrenex.business.smart.config.api.AddDeviceEvent
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.matter.api.MatterInfo
import iot.IotChannelController
import org.greenrobot.eventbus.ThreadMode

object DeviceListManager {

    private val idSet = HashSet<String>()

    private fun setIotChannel(context: Context?, deviceModels: List<DeviceModel>) {
        Logger.d(
            "QuecDeviceListManager",
            "setIotChannel::deviceModels::" + GsonUtil.toJson(deviceModels)
        )
        val QuecDeviceModels =
            ArrayList<QuecDeviceModel>()
        // Every device is added and gets a connector, whether or not it is a Matter device.
        for (deviceModel in deviceModels) {
            val quecDeviceModel: QuecDeviceModel = deviceModel
            // A MatterInfo is built only when isMatter is 1 and matterInfo is present. deviceKey
            // and productKey come from the device model itself, not from its matterInfo.
            if (quecDeviceModel.isMatter == 1 && quecDeviceModel.matterInfo != null) {
                val matterService: MatterService = ServiceRegistry.get(
                    MatterService::class.java)
                val matterInfo = MatterInfo()
                matterInfo.fabricId = quecDeviceModel.matterInfo.fabricId
                matterInfo.nodeId = quecDeviceModel.matterInfo.nodeId
                matterInfo.matterVendorId = quecDeviceModel.matterInfo.matterVendorId
                matterInfo.matterProductId = quecDeviceModel.matterInfo.matterProductId
                matterInfo.matterVersion = quecDeviceModel.matterInfo.matterVersion
                matterInfo.discriminator = quecDeviceModel.matterInfo.discriminator
                matterInfo.isNative = quecDeviceModel.matterInfo.isNative
                matterInfo.isMatter = quecDeviceModel.matterInfo.isMatter
                matterInfo.deviceKey = quecDeviceModel.deviceKey
                matterInfo.productKey = quecDeviceModel.productKey
                matterInfo.nodeIdStr = quecDeviceModel.matterInfo.nodeIdStr
                matterInfo.extra = quecDeviceModel.matterInfo.extra
                matterInfo.deviceType = quecDeviceModel.matterInfo.deviceType
                // extraData is a parsed copy of the same extra JSON that is also stored raw on the
                // line above.
                matterInfo.extraData = GsonUtil.fromJson(quecDeviceModel.matterInfo.extra, MatterExtra::class.java)
                // A null catList stays null rather than becoming empty. Each cat value is
                // converted to its string form, keeping its privilege.
                matterInfo.catList = if (quecDeviceModel.matterInfo.catList == null) null else ArrayList<MatterCat>(quecDeviceModel.matterInfo.catList.size).also { result ->
                    for (qcat in quecDeviceModel.matterInfo.catList) {
                        val matterCat: MatterCat = MatterCat()
                        matterCat.privilege = qcat.privilege
                        matterCat.cat = qcat.cat.toString()
                        result.add(matterCat)
                    }
                }
                matterService.setMatterInfo(matterInfo)
            }
            QuecDeviceModels.add(quecDeviceModel)
            DeviceConnectorFactory.create(quecDeviceModel)
        }

        Logger.d(
            "QuecDeviceListManager",
            "setIotChannel::QuecDeviceModels::" + GsonUtil.toJson(QuecDeviceModels)
        )
        // Without a context, Matter info and connectors are still set up above, but no channel is
        // opened.
        if (context != null) {
            IotChannelController.getInstance().openChannels(context, QuecDeviceModels, channelListener);
        } else {
            Logger.w("QuecDeviceListManager", "setIotChannel::context is null!")
        }
    }

    private fun handleChannelOnlineState(
        isSuccess: Boolean,
        channelId: String,
        channelType: ChannelType
    ) {
        // The posted state is whatever the controller reports for channelId. isSuccess and
        // channelType appear only in the log text.
        val founded = IotChannelController.getInstance().getChannelStatus(channelId)

        logChannelMessage(
            channelId,
            "handleChannelOnlineState, isOnline: $isSuccess, ,type: $channelType ,state: $founded"
        )
        Logger.i("iot-channel onLineState", "channelId $channelId state$founded")
        val channelOnlineState = ChannelOnlineState()
        channelOnlineState.onLineState = (founded)
        channelOnlineState.channelId = (channelId)
        EventBus.getDefault().post(channelOnlineState)
    }

    private val channelListener: ChannelListener = object : ChannelListener {
        override fun onConnectStateChanged(
            channelId: String,
            channelType: ChannelType,
            isSuccess: Boolean,
            errMsg: String
        ) {
            logChannelMessage(
                channelId,
                "onConnect, type: " + channelType + " ,isOnline: " + isSuccess + " ,msg: " + errMsg
            )
            // Callbacks may come from a channel thread, so the status lookup and the EventBus post
            // run on the main thread.
            ThreadUtils.runOnMainThread { handleChannelOnlineState(isSuccess, channelId, channelType) }
        }

        override fun onDataReceived(
            channelId: String,
            quecIotChannelType: ChannelType,
            quecIotDataPointsModel: QuecIotDataPointsModel?
        ) {

        }

        override fun onDisconnected(channelId: String, channelType: ChannelType) {
            logChannelMessage(channelId, "onDisConnect, type: $channelType")
        }
    }

    private fun logChannelMessage(channelId: String, message: String) {
        Logger.i("QuecDeviceListManager", "[$channelId] $message")
    }

    fun unInit() {
        Logger.i("QuecDeviceListManager", "unInitIotChannel")

        // The check keeps unInit harmless when init was never called or unInit runs twice.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        IotChannelController.getInstance().disconnect()
        IotChannelController.getInstance().removeChannelListener(channelListener)
    }

    /**
     * Being sticky, this also fires at registration with the last ChannelSwitchEvent posted. model
     * 1 maps to Wifi, 2 to WS and 3 to BLE, and any other value leaves Auto.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun changeDeviceChannel(event: ChannelSwitchEvent) {
        Logger.i("== 发送来切换设备通道成功事件 ===")
        var deviceSendMode =
            SendMode.QuecIotDataSendModeAuto
        when (event.model) {
            1 -> deviceSendMode =
                SendMode.QuecIotDataSendModeWifi
            2 -> deviceSendMode = SendMode.QuecIotDataSendModeWS
            3 -> deviceSendMode =
                SendMode.QuecIotDataSendModeBLE
            else -> {}
        }
        // The device comes from the stored JSON under "quecDeviceModel". If that string is empty,
        // for example after handlerDeleteDeviceEvent blanks it, nothing is added.
        val deviceString: String = PreferenceStore.getInstance().getString("quecDeviceModel", "")
        if (!TextUtils.isEmpty(deviceString)) {
            val quecDeviceModel: QuecDeviceModel? =
                GsonUtil.fromJson(
                    deviceString, QuecDeviceModel::class.java)
            if (quecDeviceModel != null) {
                IotChannelController.getInstance().addChannelListener(channelListener)
                    .addDevice(QuecBaseApp.getInstance(), quecDeviceModel, deviceSendMode)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handlerAddDeviceEvent(event: AddDeviceEvent?) {
        Logger.i("QuecDeviceListManager", "== 发送来添加设备成功事件 ===")
        // Both keys must be non-empty. The channel id is productKey, "_", then deviceKey, so "pk1"
        // and "dk9" close channel "pk1_dk9".
        if (!TextUtils.isEmpty(event?.productKey) && !TextUtils.isEmpty(event?.deviceKey)) {
            IotChannelController.getInstance()
                .closeChannel(event?.productKey + "_" + event?.deviceKey)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handlerDeleteDeviceEvent(event: RefreshUnbindDeviceEvent) {
        Logger.i("QuecDeviceListManager", "== 发送来删除设备成功事件 === handlerDeleteDeviceEvent")
        DeviceListViewModel.clear()
        Logger.i("QuecDeviceListManager", "clear QUEC_DEVICE_MODEL data")
        // Blanking the stored device means a later channel switch finds no device to re-add.
        PreferenceStore.getInstance().putString("quecDeviceModel", "")
        if (!TextUtils.isEmpty(event.channelId)) {
            IotChannelController.getInstance().closeChannel(event.channelId)
        }
    }

    fun refreshIotChannel(context: Context?, deviceListEvent: DeviceListEvent?) {
        val deviceModels: List<DeviceModel>? = deviceListEvent?.devices
        Logger.d("QuecDeviceListManager", "refreshIotChannel,size = " + deviceModels?.size)
        // A null event or a null device list does nothing beyond the log, which then prints "size
        // = null".
        deviceListEvent?.let { deviceModel ->
            deviceModel.devices?.let {
                setIotChannel(context, it)
            }
        }

    }

    fun init(){
        Logger.i("QuecDeviceListManager", "init")
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // Registering also redelivers the latest sticky events to the three subscriber methods.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(
            this
        )
        IotChannelController.getInstance().reconnect()
    }
}
