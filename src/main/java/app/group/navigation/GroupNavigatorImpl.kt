/*
 * Routes group-device actions to the group screens. Device JSON is parsed into a
 * FamilyDeviceModel, and then its share code, its grouped-device count and an edit flag, or the
 * result of a server check, decide which of the create, edit-list or share activities opens and
 * which extras it gets. requestDeviceDetail runs the check through TslRepository and passes the
 * results to checkDevicesForGroup, while removeGroupDevice reuses openGroupDeviceList. No state is
 * kept between calls. No new-task flag is set, so the given context needs to be an Activity for
 * startActivity to work.
 */
package app.group.navigation

import app.http.GroupDeviceCheckCallback
import app.iot.datapoint.TslRepository
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.group.ui.GroupCreateActivity
import com.galrenex.business.group.ui.GroupEditListActivity
import com.galrenex.business.group.ui.GroupShareActivity
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import app.group.GroupDeviceService

class GroupNavigatorImpl : GroupDeviceService {
    /**
     * Needs no setup, because nothing here keeps state.
     */
    override fun init(context: Context) {
    }

    /**
     * Takes the same route as opening the list without edit mode, so a device with grouped members
     * and no share code lands on the create screen, not the edit list.
     */
    override fun removeGroupDevice(context: Context, device: String) {
        openGroupDeviceList(context, device, false)
    }

    override fun requestDeviceDetail(
        context: Context,
        device: String,
        callback: GroupDeviceCheckCallback
    ) {
        // Only fid, productKey and deviceKey of the parsed device are used for the check below.
        val familyModel = GsonUtil.instance.fromJson2(
            device,
            FamilyDeviceModel::class.java
        )
        // A parse failure is reported as code -1 and ends the call before any request is made.
        if (familyModel == null) {
            callback.onFailure(-1, "JSON parse exception")
            return
        }
        val deviceInfo = QuecGroupCreateDeviceBean()
        deviceInfo.deviceKey = familyModel.deviceKey
        deviceInfo.productKey = familyModel.productKey
        // Queries family fid with a one-element list that holds just this device.
        TslRepository.queryGroupDevices(
            familyModel.fid,
            listOf(deviceInfo)
        ) { result ->
            if (!result.isSuccess) {
                // A failed query forwards the server code and message and opens no screen.
                callback.onFailure(result.code, result.msg)
                return@queryGroupDevices
            }
            // onSuccess fires before the results are processed and the next screen starts, so it
            // only signals that the query itself succeeded.
            callback.onSuccess()
            // The payload is cast without a check, and any item that transform turns into null is
            // dropped from the list.
            val groupedDevices = result.data as List<QuecGroupDeviceBean>?
            val dataList: ArrayList<QuecGroupDeviceCheckBean> = ArrayList()
            if (groupedDevices != null) {
                for (item in groupedDevices) {
                    val device = QuecGroupDeviceCheckBean.transform(item)
                    device?.let { dataList.add(it) }
                }
                this.checkDevicesForGroup(
                    context,
                    dataList.toList(),
                    familyModel.productKey,
                    familyModel.deviceKey
                )
            } else {
                // With no data the list stays empty, which fails the two-device rule in
                // checkDevicesForGroup and so opens the edit list.
                this.checkDevicesForGroup(
                    context,
                    dataList,
                    familyModel.productKey,
                    familyModel.deviceKey
                )
            }
        }
    }

    override fun openGroupDeviceList(context: Context, device: String, isEditList: Boolean) {
        val familyModel = GsonUtil.instance.fromJson2(
            device,
            FamilyDeviceModel::class.java
        )
        // A device that fails to parse opens nothing and reports no error.
        if (familyModel != null) {
            val bundle = Bundle()
            // The raw JSON is passed on unchanged under "device" for every target screen.
            bundle.putString("device", device)
            // A device with a share code goes to the share screen with only the device extra;
            // otherwise the grouped count and the edit flag decide.
            if (familyModel.shareCode.isNullOrEmpty()) {
                // Example: with no share code, groupDeviceDeviceNum 3 and isEditList false, the
                // create screen opens with editType 2. The same device with isEditList true, or
                // any device with a count of 0, opens the edit list with editType 3 and its gdid.
                if (familyModel.groupDeviceDeviceNum == 0 || isEditList) {
                    bundle.putInt("editType", 3)
                    bundle.putString("gdid", familyModel.gdid)
                    val mIntent = Intent(context, GroupEditListActivity::class.java)
                    mIntent.putExtras(bundle)
                    context.startActivity(mIntent)
                } else {
                    bundle.putInt("editType", 2)
                    val mIntent = Intent(context, GroupCreateActivity::class.java)
                    mIntent.putExtras(bundle)
                    context.startActivity(mIntent)
                }
            } else {
                val mIntent = Intent(context, GroupShareActivity::class.java)
                mIntent.putExtras(bundle)
                context.startActivity(mIntent)
            }
        }
    }

    override fun addDevicesToGroup(
        context: Context,
        device: List<QuecGroupDeviceBean>,
        groupProductKey: String?,
        groupDeviceKey: String?
    ) {
        val bundle = Bundle()
        // The list is copied into an ArrayList so it can go in as a Serializable, and the create
        // screen always gets editType 1.
        bundle.putSerializable("device", ArrayList(device))
        bundle.putInt("editType", 1)
        // A null key is simply not written, so the receiving screen finds that extra absent.
        if (groupDeviceKey != null) {
            bundle.putString("groupDeviceKey", groupDeviceKey)
        }
        if (groupProductKey != null) {
            bundle.putString("groupProductKey", groupProductKey)
        }
        val mIntent = Intent(context, GroupCreateActivity::class.java)
        mIntent.putExtras(bundle)
        context.startActivity(mIntent)
    }

    override fun checkDevicesForGroup(
        context: Context,
        device: List<QuecGroupDeviceCheckBean>,
        groupProductKey: String?,
        groupDeviceKey: String?
    ) {
        // A group can be created only from at least two devices that all passed the check
        val isValid = device.size >= 2 && device.all { it.code == 200 }
        val bundle = Bundle()
        bundle.putSerializable("device", ArrayList(device))
        bundle.putInt("editType", 1)
        if (groupDeviceKey != null) {
            bundle.putString("groupDeviceKey", groupDeviceKey)
        }
        if (groupProductKey != null) {
            bundle.putString("groupProductKey", groupProductKey)
        }
        // Example: check codes 200 and 200 open the create screen, while a single device, or codes
        // 200 and 500, open the edit list. The same editType 1 extras are sent either way.
        val clazz =
            if (isValid) GroupCreateActivity::class.java else GroupEditListActivity::class.java
        val mIntent = Intent(context, clazz)
        mIntent.putExtras(bundle)
        context.startActivity(mIntent)
    }
}
