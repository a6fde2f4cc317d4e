package devicemenu;

import com.galrenex.business.family.api.model.FamilyDeviceModel;

import java.util.List;

/** What the family device menu asks of the list for the selected devices. */
public interface DeviceMenuPopListener {
    void onAddCommonUsed(List<FamilyDeviceModel> devices);

    void onRemoveCommonUsed(List<FamilyDeviceModel> devices);

    void onMoveDevice(List<FamilyDeviceModel> devices);

    void onDeleteDevice(List<FamilyDeviceModel> devices);

    void onCreateGroup(List<FamilyDeviceModel> devices);

    void onRename(FamilyDeviceModel device);

    void onShare(FamilyDeviceModel device);
}
