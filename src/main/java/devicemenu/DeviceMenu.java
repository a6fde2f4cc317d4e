package devicemenu;

import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

/**
 * The plain (no family) device list's action menu for the selected devices
 * (home.page.popup.DeviceMenuWithoutFamilyPopup): share, rename, delete.
 */
public interface DeviceMenu {
    void selectDevices(List<DeviceModel> devices);

    void showMenu();

    void dismissMenu();

    void setOnDeviceMenuPopListener(DeviceMenuListener listener);
}
