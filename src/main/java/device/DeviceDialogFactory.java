/*
 * Implements the DialogFactory hooks by returning the concrete number-selection popup and the
 * device menu popup for callers that only know the SelectedNumberCallback and DeviceMenu types.
 * Each call builds a new popup.
 */
package device;

import devicemenu.SelectedNumberCallback;

import android.content.Context;

import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.home.page.popup.DeviceMenuWithoutFamilyPopup;
import com.galrenex.business.home.page.popup.SelectedDeviceNumberPopup;

import java.util.List;

import dialog.DialogFactory;
import devicemenu.DeviceMenu;

public class DeviceDialogFactory extends DialogFactory {

    @Override
    public SelectedNumberCallback createNumberPopup(Context context) {
        return new SelectedDeviceNumberPopup(context);
    }

    @Override
    public DeviceMenu createDeviceMenuPopup(Context context, List<DeviceModel> modelList) {
        return new DeviceMenuWithoutFamilyPopup(context, modelList);
    }
}
