/*
 * Forwards every group-device call unchanged to a delegate looked up once from RnServiceRegistry
 * under ServiceKeys.groupDeviceKey(). The lookup runs when this object is first accessed. It uses
 * the QuecBaseApp application instance, not any caller's context. checkGroupDevices is not
 * overridden, so it reaches the delegate through checkDevicesForGroup with null keys.
 */
package app.group

import android.content.Context
import app.config.ServiceKeys
import app.http.GroupDeviceCheckCallback
import registry.RnServiceRegistry
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean

object GroupDeviceServiceImpl : GroupDeviceService {
    /**
     * The registry must hold a GroupDeviceService under this key before the first access. If the
     * lookup returns null or another type, the cast throws and the object fails to initialize.
     */
    private val service: GroupDeviceService =
        RnServiceRegistry.getInstance().getService(QuecBaseApp.getInstance(), ServiceKeys.groupDeviceKey()) as GroupDeviceService

    override fun requestDeviceDetail(context: Context, device: String, callback: GroupDeviceCheckCallback) {
        service.requestDeviceDetail(context, device, callback)
    }

    override fun openGroupDeviceList(context: Context, device: String, isEditList: Boolean) {
        service.openGroupDeviceList(context, device, isEditList)
    }

    override fun removeGroupDevice(context: Context, device: String) {
        service.removeGroupDevice(context, device)
    }

    override fun addDevicesToGroup(
        context: Context,
        device: List<QuecGroupDeviceBean>,
        groupProductKey: String?,
        groupDeviceKey: String?
    ) {
        service.addDevicesToGroup(context, device, groupProductKey, groupDeviceKey)
    }

    override fun checkDevicesForGroup(
        context: Context,
        device: List<QuecGroupDeviceCheckBean>,
        groupProductKey: String?,
        groupDeviceKey: String?
    ) {
        service.checkDevicesForGroup(context, device, groupProductKey, groupDeviceKey)
    }

    /**
     * Does nothing here; the delegate's own init is not called from this object.
     */
    override fun init(context: Context) {
    }
}
