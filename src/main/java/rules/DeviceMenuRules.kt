package rules

import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.model.EnableDeviceMenuModel

/**
 * Which family device-menu actions the selection allows. An ordinary member (role 3) may only
 * change the common-used list. Rename and share need a single device; share also needs the
 * user's own device; a group is made only from single devices the user owns.
 */
class DeviceMenuRules {
    companion object {
        @JvmStatic
        fun buildEnableModel(devices: List<FamilyDeviceModel?>?, family: FamilyModel?): EnableDeviceMenuModel {
            val model = EnableDeviceMenuModel()
            val selected = devices?.filterNotNull() ?: emptyList()
            if (selected.isEmpty()) return model
            val manager = family == null || family.memberRole != 3
            val hasGroup = selected.any { !it.gdid.isNullOrEmpty() }
            val hasShared = selected.any { it.isShared || !it.shareCode.isNullOrEmpty() }
            model.isEnableAddCommonUsed = selected.any { !it.isCommonUsed }
            model.isEnableRemoveCommonUsed = selected.any { it.isCommonUsed }
            model.isEnableMoveDevice = manager
            model.isEnableDeleteDevice = manager
            model.isEnableCreateGroup = manager && !hasGroup && !hasShared
            model.isEnableRenameDevice = manager && selected.size == 1
            model.isEnableShareDevice = manager && selected.size == 1 && !hasShared
            return model
        }
    }
}
