package devicemenu;

import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

/** What the plain device menu asks of the list. */
public interface DeviceMenuListener {
    void onShareDevice(DeviceModel device);

    void onDeleteDevices(List<DeviceModel> devices);

    void onRenameDevice(DeviceModel device);
}
