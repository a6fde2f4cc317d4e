/*
 * Declares the group-device operations: fetching a device's detail through a callback, opening its
 * group list in view or edit mode, removing it, and adding or checking devices against a group
 * given by product and device keys. It extends ConnectStateListener, so implementers must also
 * supply that interface's members.
 */
package app.group

import android.content.Context
import app.http.GroupDeviceCheckCallback
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import service.ConnectStateListener

interface GroupDeviceService : ConnectStateListener {
    fun requestDeviceDetail(context: Context, device: String, callback: GroupDeviceCheckCallback)

    fun openGroupDeviceList(context: Context, device: String, isEditList: Boolean)

    fun removeGroupDevice(context: Context, device: String)

    fun addDevicesToGroup(
        context: Context,
        device: List<QuecGroupDeviceBean>,
        groupProductKey: String?,
        groupDeviceKey: String?
    )

    fun checkDevicesForGroup(
        context: Context,
        device: List<QuecGroupDeviceCheckBean>,
        groupProductKey: String?,
        groupDeviceKey: String?
    )

    /**
     * Default shortcut that calls checkDevicesForGroup with null for both group keys.
     */
    fun checkGroupDevices(context: Context, device: List<QuecGroupDeviceCheckBean>) {
        checkDevicesForGroup(context, device, null, null)
    }
}
