package dialog;

import android.content.Context;

import com.galrenex.business.device.list.api.model.DeviceModel;

import java.util.List;

import devicemenu.DeviceMenu;
import devicemenu.SelectedNumberCallback;

/** Builds the plain device list's select-mode bars: the selected-count bar and the action menu. */
public abstract class DialogFactory {
    public abstract SelectedNumberCallback createNumberPopup(Context context);

    public abstract DeviceMenu createDeviceMenuPopup(Context context, List<DeviceModel> modelList);
}
