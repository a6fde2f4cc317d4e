package devicemenu;

import com.galrenex.business.family.api.model.FamilyDeviceModel;

import java.util.List;

/**
 * The family device list's action menu for the selected devices (family.popup.DeviceMenuPopup and
 * its "more" sheet DeviceMoreActionPopup): the devices it acts on, show, close, its listener.
 */
public interface DeviceMenuView {
    void setDevices(List<FamilyDeviceModel> devices);

    void showMenu();

    void closeMenu();

    void setOnDeviceMenuPopListener(DeviceMenuPopListener listener);
}
