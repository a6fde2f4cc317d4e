package familyservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.family.ui.FamilyDetailActivity;
import com.galrenex.business.family.popup.DeviceMenuPopup;
import com.galrenex.business.family.popup.SelectedDeviceNumberPopup;

import java.util.ArrayList;
import java.util.List;

import devicemenu.DeviceMenuView;
import devicemenu.SelectedNumberCallback;
import family.FamilyManager;
import router.ActivityRouter;

/** What the device list takes from the family module: the current family, its menus and pages. */
public class FamilyDeviceNavigator {
    private static final FamilyDeviceNavigator INSTANCE = new FamilyDeviceNavigator();

    public static FamilyDeviceNavigator getInstance() {
        return INSTANCE;
    }

    public FamilyModel getCurrentFamily() {
        return FamilyManager.getCurrentFamily();
    }

    public DeviceMenuView createMenuView(Context context, FamilyModel family, RoomModel room, List<FamilyDeviceModel> devices) {
        return new DeviceMenuPopup(context, family, room, devices);
    }

    public SelectedNumberCallback createSelectedCountBar(Context context) {
        return new SelectedDeviceNumberPopup(context);
    }

    /** Opens the move screen for the devices: the user picks the room they go to. */
    public void openFamilySelect(Context context, ArrayList<FamilyDeviceModel> devices, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("quec_family_need_move_device_list", devices);
        ActivityRouter.getInstance().navigateForResult(context, "quec_family_move_device_activity", bundle, requestCode);
    }

    /** The page hosting the list when it takes part in select mode, else null. */
    public FamilyMenu getFamilyMenu(Context context) {
        return context instanceof FamilyMenu ? (FamilyMenu) context : null;
    }

    public void openFamilyManage(Activity activity, FamilyModel family) {
        activity.startActivity(new Intent(activity, FamilyDetailActivity.class).putExtra("family", family));
    }
}
